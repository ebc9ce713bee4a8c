/*
 * Wraps a BussinessSendModelBuilder and exposes its fields through getters. The model keeps a
 * reference to the builder rather than copying values, so builder changes made after create()
 * still show through the model. The builder collects a SenderResultModel, display flags, texts, a
 * callback list and extras through setters, and create() wraps it. copy() builds a fresh builder
 * from a subset of fields. The builder is Parcelable and writes and reads a fixed sequence of
 * fields; the listener, view data, callbacks and several ints are not written, so they come back
 * at their field defaults.
 */
package com.weltarex.bus.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.weltarex.bus.callback.ServerCallback;

import ctrip.business.base.cachebean.CacheBean;
import ctrip.business.base.logical.SenderResultModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 业务层与界面交互所需要的Model
 */
public class CtripBussinessExchangeModel {

	/**
	 * Shared with whoever built it, and every getter below reads this object live.
	 */
	public BussinessSendModelBuilder builder;

	public CtripBussinessExchangeModel(BussinessSendModelBuilder builder) {
		super();
		this.builder = builder;
	}

	public SenderResultModel getResultModel() {
		return builder.resultModel;
	}

	public boolean isbIsCancleable() {
		return builder.bIsCancleable;
	}

	public boolean isbIsShowErrorInfo() {
		return builder.bIsShowErrorInfo;
	}

	public boolean isbGoBack() {
		return builder.bGoBack;
	}

	public boolean isbShowProcess() {
		return builder.bShowProcess;
	}

	public String getProcessText() {
		return builder.processText;
	}

	public String getJumpCode() {
		return builder.jumpCode;
	}

	public boolean isbShowCover() {
		return builder.bShowCover;
	}

	public CacheBean getViewData() {
		return builder.viewData;
	}

	public boolean isJumpFirst() {
		return builder.jumpFirst;
	}

	public String getFromUrl() {
		return builder.fromUrl;
	}

	public int getRequestCode() {
		return builder.requestCode;
	}

	public int getFlags() {
		return builder.flags;
	}

	/**
	 * Returns the builder's own list, not a copy, so adding or removing through it changes the
	 * callbacks that ModelDispatcher will notify.
	 */
	public ArrayList<ServerCallback> getServerInterface() {

		return builder.baseServerInterfaces;
	}

	public boolean isLeft() {
		return builder.isLeft;
	}

	public void clearServerInterface() {
		builder.clearServerInterface();
	}

	public View.OnClickListener getCancleLoadingListener() {
		return builder.cancleLoadingListener;
	}

	public void addServerInterface(ServerCallback serverCallback) {
		builder.addServerInterface(serverCallback);
	}

	/**
	 * Unlike addServerInterface, this appends every element as given, including nulls and
	 * callbacks already in the list; a null argument only makes sure the list exists.
	 */
	public void addServerInterfaces(ArrayList<ServerCallback> serverCallbacks) {
		if (builder.baseServerInterfaces == null) {
			builder.baseServerInterfaces = new ArrayList<>();
		}
		if (serverCallbacks != null) {
			builder.baseServerInterfaces.addAll(serverCallbacks);
		}
	}

	public Bundle getExtraBundle() {
		return builder.mExtraData;
	}

	public HashMap<String, String> getHashMap() {
		return builder.hashMap;
	}
	
	public int getFragmentId(){
		return builder.fragmentId;
	}
	
	/**
	 * Builds a new model from a fresh builder that shares the same SenderResultModel, listener and
	 * Bundle references. Only the fields set in the chain are carried over; jumpFirst, jumpCode,
	 * bIsShowErrorInfo, viewData, isLeft, hashMap and the callback list start at the builder's
	 * defaults, so the copy has no callbacks.
	 */
	public CtripBussinessExchangeModel copy() {
		BussinessSendModelBuilder builder2 = new BussinessSendModelBuilder(this.builder.resultModel);
		// setFragmentId returns void, so it must stay last in this chain, and create() is called
		// on builder2 separately.
		builder2.setFromUrl(this.builder.fromUrl)
		.setbShowCover(this.builder.bShowCover)
		.setbGoBack(this.builder.bGoBack)
		.setbIsCancleable(this.builder.bIsCancleable)
		.setbShowProcess(this.builder.bShowProcess)
		.setRequestCode(this.builder.requestCode)
		.setFlags(this.builder.flags)
		.setCancleLoadingListener(this.builder.cancleLoadingListener)
		.setProcessText(this.builder.processText)
		.setExtraData(this.builder.mExtraData)
		.setFragmentId(this.builder.fragmentId);
		return builder2.create();
	}

	/**
	 * Mutable settings holder; most setters return this for chaining, but setHashMap and
	 * setFragmentId return void.
	 */
	public static class BussinessSendModelBuilder implements Parcelable {

		protected SenderResultModel resultModel;
		protected String fromUrl = "";
		protected boolean jumpFirst = false;
		protected boolean bShowCover = false;
		protected boolean bIsCancleable = false;
		protected boolean bIsShowErrorInfo = false;
		protected boolean bGoBack = false;
		protected boolean bShowProcess = false;
		protected String processText = "";
		protected String jumpCode = "";
		/**
		 * Starts as an empty list, even when rebuilt from a Parcel, because field initializers run
		 * before any constructor body.
		 */
		protected ArrayList<ServerCallback> baseServerInterfaces = new ArrayList<ServerCallback>();
		protected CacheBean viewData;
		protected View.OnClickListener cancleLoadingListener;
		public boolean isLeft = true;
		/**
		 * The -1 defaults of requestCode and fragmentId, and the default of flags, are also what
		 * an instance read from a Parcel gets, since none of them is written.
		 */
		public int requestCode = -1;
		public int flags = 0;
		public Bundle mExtraData;
		public HashMap<String, String> hashMap;
		public int fragmentId = -1;
		
		public BussinessSendModelBuilder(){}

		/**
		 * Reads fields in exactly the order writeToParcel writes them; changing one side without
		 * the other shifts every later read. The Boolean casts unbox, which works because
		 * writeToParcel writes these values from primitives, so they are never null.
		 */
		public  BussinessSendModelBuilder(Parcel parcel){
			this.resultModel = (SenderResultModel) parcel.readSerializable();
			this.fromUrl = (String) parcel.readValue(String.class.getClassLoader());
			this.jumpFirst = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
			this.bShowCover = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
			this.bIsCancleable = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
			this.bIsShowErrorInfo = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
			this.bGoBack = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
			this.bShowProcess = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
			this.processText = (String) parcel.readValue(String.class.getClassLoader());
			this.jumpCode = (String) parcel.readValue(String.class.getClassLoader());
			this.mExtraData = parcel.readBundle();
			// A fresh map is created here so that readMap has a target to fill.
			this.hashMap = new HashMap<>();
			parcel.readMap(hashMap, HashMap.class.getClassLoader());
		}
		
		public BussinessSendModelBuilder(SenderResultModel resultModel) {
			this.resultModel = resultModel;
		}

		/**
		 * Empties the list in place, so the model and anyone holding the list from
		 * getServerInterface see it empty.
		 */
		public void clearServerInterface() {
			this.baseServerInterfaces.clear();
		}

		public BussinessSendModelBuilder setbIsCancleable(boolean bIsCancleable) {
			this.bIsCancleable = bIsCancleable;
			return this;
		}

		public BussinessSendModelBuilder setbIsShowErrorInfo(
				boolean bIsShowErrorInfo) {
			this.bIsShowErrorInfo = bIsShowErrorInfo;
			return this;
		}

		public BussinessSendModelBuilder setbGoBack(boolean bGoBack) {
			this.bGoBack = bGoBack;
			return this;
		}

		public BussinessSendModelBuilder setbShowProcess(boolean bShowProcess) {
			this.bShowProcess = bShowProcess;
			return this;
		}

		public BussinessSendModelBuilder setProcessText(String processText) {
			this.processText = processText;
			return this;
		}

		public BussinessSendModelBuilder setJumpCode(String jumpCode) {
			this.jumpCode = jumpCode;
			return this;
		}

		public BussinessSendModelBuilder setbShowCover(boolean bShowCover) {
			this.bShowCover = bShowCover;
			return this;
		}

		public BussinessSendModelBuilder addServerInterface(
				ServerCallback serverCallback) {
			if (baseServerInterfaces == null){
				baseServerInterfaces = new ArrayList<ServerCallback>();
			}
			// Null callbacks are ignored, and contains checks for duplicates with equals, so
			// adding the same callback twice keeps one entry.
			if (serverCallback != null
					&& !baseServerInterfaces.contains(serverCallback)) {
				baseServerInterfaces.add(serverCallback);
			}
			return this;
		}

		public BussinessSendModelBuilder setViewData(CacheBean viewData) {
			this.viewData = viewData;
			return this;
		}

		public BussinessSendModelBuilder setCancleLoadingListener(
				View.OnClickListener cancleLoadingListener) {
			this.cancleLoadingListener = cancleLoadingListener;
			return this;
		}

		public BussinessSendModelBuilder setJumpFirst(boolean jumpFirst) {
			this.jumpFirst = jumpFirst;
			return this;
		}

		public BussinessSendModelBuilder setFromUrl(String fromUrl) {
			this.fromUrl = fromUrl;
			return this;
		}

		public BussinessSendModelBuilder setLeft(boolean isLeft) {
			this.isLeft = isLeft;
			return this;
		}

		public BussinessSendModelBuilder setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public BussinessSendModelBuilder setFlags(int flags) {
			this.flags = flags;
			return this;
		}

		public BussinessSendModelBuilder setExtraData(Bundle bundle) {
			this.mExtraData = bundle;
			return this;
		}

		/**
		 * Returns void, unlike most setters, so it cannot be chained.
		 */
		public void setHashMap(HashMap<String, String> hashMap) {
			this.hashMap = hashMap;
		}
		
		public void setFragmentId(int id){
			this.fragmentId = id;
		}

		public CtripBussinessExchangeModel create() {
			return new CtripBussinessExchangeModel(this);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes resultModel as Serializable, the strings and booleans as values, then the Bundle
		 * and the map; cancleLoadingListener, viewData, the callback list, isLeft, requestCode,
		 * flags and fragmentId are not written.
		 */
		@Override
		public void writeToParcel(Parcel parcel, int i) {
			parcel.writeSerializable(this.resultModel);
			parcel.writeValue(this.fromUrl);
			parcel.writeValue(jumpFirst);
			parcel.writeValue(bShowCover);
			parcel.writeValue(bIsCancleable);
			parcel.writeValue(bIsShowErrorInfo);
			parcel.writeValue(bGoBack);
			parcel.writeValue(bShowProcess);
			parcel.writeValue(processText);
			parcel.writeValue(jumpCode);

			parcel.writeBundle(mExtraData);
			parcel.writeMap(hashMap);
		}

		/**
		 * Standard Parcelable hook that rebuilds a builder through the Parcel constructor.
		 */
		public static final Parcelable.Creator<BussinessSendModelBuilder> CREATOR = new Creator<BussinessSendModelBuilder>() {
			@Override
			public BussinessSendModelBuilder[] newArray(int size) {
				return new BussinessSendModelBuilder[size];
			}

			@Override
			public BussinessSendModelBuilder createFromParcel(Parcel parcel) {
				return new BussinessSendModelBuilder(parcel);
			}
		};

	}

}

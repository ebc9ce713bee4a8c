/*
 * Frames request and response payloads for the binary socket protocol. To build a request, a
 * fixed-width ASCII header is built from the client configuration and joined to the body. The pair
 * is gzip-compressed, and also encrypted when the service or entity asks for it. A prefix carrying
 * the length and handling type goes in front. Response parsing runs the other way: it reads the
 * 6-byte prefix, undoes encryption and compression according to the handling type, and splits off
 * a 73-byte header. When that header reports code 1, it decodes an error block from the body.
 */
package ctrip.business.comm;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.util.ListUtil;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.GzipUtil;

import java.io.UnsupportedEncodingException;

public class ProcoltolHandle {
	
	/**
	 * Returns a bean holding every stage of the frame: the raw header, the raw body, the processed
	 * header-and-body, the prefix, and the final prefix-plus-payload array that goes on the wire.
	 */
	public static RequestDataBean buileRequest(byte[] requestBody, BusinessRequestEntity requestEntity) throws Exception{
		String serviceCode = requestEntity.getRequestBean().getRealServiceCode();
		RequestDataBean bean = new RequestDataBean();
		// The current time in milliseconds serves as the serial number. It is passed into the
		// header as its decimal text, so the bean and the header carry the same value.
		bean.serialNumber = System.currentTimeMillis();
		byte[] header = buileRequestHead(requestEntity,bean.serialNumber);
		byte[] headAndBody;
		int handleType;
		// Handling type 2 means gzip followed by encryption and type 1 means gzip only. The
		// response parser reverses them in the opposite order, decrypting before it decompresses.
		if(NetworkConfig.isNeedCtripEnc(serviceCode) || requestEntity.isNeedEncrypted())
		{
			headAndBody = EncodeUtil.encrypt(GzipUtil.compress(header,requestBody));
			handleType = 2;
		}else
		{
			headAndBody = GzipUtil.compress(header,requestBody);
			handleType = 1;
		}
		
		// The length field is the processed payload length plus 6. For example, a 100-byte
		// compressed payload gives 106.
		byte[] headOfPrefix = buileRequestHeadOfPrefix(headAndBody.length + 6 , handleType);
		bean.head = header;
		bean.body = requestBody;
		bean.dataHandleType = handleType;
		bean.headPrefix = headOfPrefix;
		bean.headAndBody = headAndBody;
		// The prefix comes first, so the receiver reads the length and handling type before it
		// touches the payload.
		bean.totelData = ListUtil.combineByteArr(headOfPrefix, headAndBody);
		bean.charsetName = NetworkConfig.getCharsetByRequestEntity(requestEntity);
		
		return bean;			
	}
	
	/**
	 * Writes three fixed-width integer fields of widths 8, 4 and 2 into a 14-byte writer: the
	 * length, the handling type, and the constant 5.
	 */
	private static byte[] buileRequestHeadOfPrefix (int lengthPrefix,int dataHandleType) throws UnsupportedEncodingException
	{
		
		int logver = 0x00005; //客户端定为5
		SerializeWriter writer = new SerializeWriter(14,"ASCII");
		writer.writeInt(lengthPrefix,8);
		writer.writeInt(dataHandleType,4);
		writer.writeInt(logver,2);
		
		return writer.toByteArr();
	}


	/**
	 * Fields are written in a fixed order and each one is given a fixed width. The order and
	 * widths must match what the server expects, so reordering or resizing any field shifts every
	 * field after it.
	 */
	private static byte[] buileRequestHead (BusinessRequestEntity requestEntity,long serialNumberIn) throws UnsupportedEncodingException
	{
		String serviceCode = requestEntity.getRequestBean().getRealServiceCode();
		String dataFormat; //2字节
		String codeMark;   //2字节
		String langMark;   //2字节
		String userToken;  //20字节
		String loginTikcet;//64字节
		String comVersion; //8字节
		String source; //8字节
		String extSource;
		String serviceCodeStr; //8字节
		String serialNumber; //20字节
		
		SerializeWriter writer = new SerializeWriter(118,"ASCII");//协议头一共118
		String charsetName = NetworkConfig.getCharsetByRequestEntity(requestEntity);
		// The data-format code is checked for protocol buffers first, so "2" wins whatever the
		// charset. Otherwise UTF-8 (case-insensitive) gives "1" and any other charset gives "0".
		if (requestEntity.isProtocolBuffer()) {
			writer.writeString("2",2);
		} else if (charsetName.equalsIgnoreCase("UTF-8")){
			dataFormat = "1";
			writer.writeString(dataFormat,2);
		} else {
			dataFormat = "0";
			writer.writeString(dataFormat,2);
		}		
		codeMark = CommConfig.getInstance().getCommConfigSource().getSystemCode();
		writer.writeString(codeMark,2);
		langMark = CommConfig.getInstance().getCommConfigSource().getLanguage();
		writer.writeString(langMark,2);
		// The userToken variable is reused for three consecutive 20-wide fields: the user ID, the
		// client ID, and the client-side client ID.
		userToken = CommConfig.getInstance().getCommConfigSource().getUserID();
		writer.writeString(userToken,20);
		userToken = CommConfig.getInstance().getCommConfigSource().getClientID();
		writer.writeString(userToken,20);
		userToken = CommConfig.getInstance().getCommConfigSource().getClientIDByClient();
		writer.writeString(userToken,20);
		comVersion = CommConfig.getInstance().getCommConfigSource().getVersion();
		writer.writeString(comVersion,8);
		source = CommConfig.getInstance().getCommConfigSource().getSourceID();
		writer.writeString(source,8);
		extSource = CommConfig.getInstance().getCommConfigSource().getValidExtSourceStr();
		writer.writeString(extSource,8);
		serviceCodeStr = serviceCode;
		writer.writeString(serviceCodeStr,8);
		// Concatenating with an empty string turns the long serial number, and later the login
		// ticket, into their string forms before they are written.
		serialNumber = ""+serialNumberIn;
		writer.writeString(serialNumber,20);
		loginTikcet = ""+CommConfig.getInstance().getCommConfigSource().getLoginTikcet();
		writer.writeString(loginTikcet,64);
		
		return writer.toByteArr();
	}
	
	/**
	 * Expects at least a 6-byte prefix. Everything after the prefix is treated as the processed
	 * payload.
	 */
	public static ResponseDataBean buileResponse(byte[] data) throws Exception{
		
		ResponseDataBean bean = new ResponseDataBean();
		byte[] headPrefixData = ListUtil.subByteArr(data, 0, 6);
		byte[] headAndbodyData = ListUtil.subByteArr(data, 6);
		buileResponseHeadOfPrefix(headPrefixData,bean);
		byte[] groupData;
		// Any handling type other than 1 or 2 leaves the payload untouched.
		if (bean.getDataHandleType() == 2)
		{
			groupData = GzipUtil.decompress(EncodeUtil.decrypt(headAndbodyData));
			
		} else if (bean.getDataHandleType() == 1)
		{
			groupData = GzipUtil.decompress(headAndbodyData);
		} else {
			groupData = headAndbodyData;
		}
		// The response header is 73 bytes: 2 + 2 + 20 + 8 + 20 + 20 + 1, matching the reads in
		// buileResponseHead. Everything after it is the body.
		byte[] headData = ListUtil.subByteArr(groupData, 0,73);
		byte[] bodyData = ListUtil.subByteArr(groupData,73);
		bean.setHeadPrefixData(headPrefixData);
		bean.setHeadData(headData);
		bean.setBodyData(bodyData);
		buileResponseHead(headData,bean);
		
		// Response code 1 marks an error reply, whose body is decoded as an error block rather
		// than left for the caller.
		if (bean.getResponseCode() == 1)
		{
			buileResponseErrorInfo(bean,bodyData);
		}
		return bean;			
	}
	
	/**
	 * Reads sequentially: a 10-wide error code, then two length-prefixed strings, the debug text
	 * and the error text. Each length is read from a 4-wide field just before its string.
	 */
	private static void buileResponseErrorInfo (ResponseDataBean bean,byte[] data)
	{
		String charsetName = bean.getCharsetName();
		SerializeReader reader = new SerializeReader(data,charsetName);
		int errorCode = reader.readInt(10);
		int length = reader.readInt(4);
		String debugInfor = reader.readString(length);
		length = reader.readInt(4);
		String errorInfor = reader.readString(length);
		bean.setErrorCode(errorCode);
		bean.setDebugInfor(debugInfor);
		bean.setErrorInfor(errorInfor);	
	}
	
	private static void buileResponseHeadOfPrefix (byte[] data,ResponseDataBean bean)
	{
		SerializeReader reader = new SerializeReader(data,"ASCII");
		int dataHandleType = reader.readInt(4);
		int opProVer = reader.readInt(2);
		bean.setDataHandleType(dataHandleType);
		bean.setVersion(opProVer);
	}
	
	private static void buileResponseHead (byte[] data,ResponseDataBean bean)
	{
		SerializeReader reader = new SerializeReader(data,"ASCII");
		int encodingCode = reader.readInt(2);
		int responseCode = reader.readInt(2);
		String token = reader.readString(20);
		String serviceCode = reader.readString(8);
		String messageNumber = reader.readString(20);
		String clientId = reader.readString(20);
		int isLast = reader.readInt(1);
		
		bean.setEncodingCode(encodingCode);
		bean.setResponseCode(responseCode);
		bean.setToken(token);
		bean.setServiceCode(serviceCode);
		bean.setMessageNumber(messageNumber);
		bean.setClientId(clientId);
		// Only the value 1 marks the last message; any other value yields false.
		bean.setIsLast(isLast == 1);
	}
}

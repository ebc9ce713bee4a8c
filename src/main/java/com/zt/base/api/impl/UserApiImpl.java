/*
 * Account API that calls user_accountBind and turns both the answer and an error into
 * ApiReturnValue posts.
 */
package com.zt.base.api.impl;

import com.zt.base.model.ApiReturnValue;

import org.json.JSONObject;

/**
 * The user account API.
 */
public class UserApiImpl extends BaseApiImpl {

    /**
     * Binds the travel account of this mobile. The rule answer {resultCode, resultMessage, data} is
     * posted as an ApiReturnValue of the bound account; an error as one with its code and message.
     */
    public void accountBind(String mobile, final IPostListener listener) {
        // The callback is null because both onSuccess and onError are overridden, so the base's
        // callback is never used.
        callJsMethod("user_accountBind", packMulParms("mobile", mobile), new BaseJSCallBack<String>(null) {
            @Override
            public void onSuccess(Object result) {
                // A non-object answer, such as null when the script returns nothing, counts as {}:
                // code 0, message "" and data null.
                JSONObject answer = result instanceof JSONObject ? (JSONObject) result : new JSONObject();
                listener.post(value(answer.optInt("resultCode"), answer.optString("resultMessage"), answer.optString("data", null)));
            }

            @Override
            public void onError(JSONObject error) {
                // An error without a code gets -1.
                listener.post(value(error.optInt("code", -1), error.optString("message"), null));
            }
        });
    }

    private static ApiReturnValue<String> value(int code, String message, String data) {
        ApiReturnValue<String> value = new ApiReturnValue<>();
        value.setCode(code);
        value.setMessage(message);
        value.setReturnValue(data);
        return value;
    }
}

/*
 * Gathers this module's logging in one place. Debug and error output goes through android.util.Log
 * and is suppressed whenever isProductEnv reports the production environment. Trace, metric and
 * monitor events go to an analytics agent that is reached only by reflection, so there is no
 * compile-time dependency on it. writeCommLog builds the request, response and process-step models
 * for a finished task and routes each through d, so all three appear only outside production.
 */
package ctrip.business.comm;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Comm日志相关的工具类
 */
public class CommLogUtil {
    /**
     * Used as the log tag for every line that writeCommLog emits.
     */
    private static final String comm_log_file_name="comm_log";

    /**
     * 记录来往报文日志
     * @param task
     */
    public static void writeCommLog(final Task task){
        // The environment is checked here even though d checks it again, so that in production
        // none of the three log models is ever built.
        if(!isProductEnv( )){
            //记录请求报文
            CommLogModel commDataLogRequest = CommLogModel.buildCommDataLogRequest(task,task.getRequestDataBean());
            // A null model prints as "{}", so the line is always written with the same prefix
            // whether or not a model was built.
            d(comm_log_file_name,"requestLog: "+(commDataLogRequest==null?"{}":commDataLogRequest.getJSONObject().toString()));

            //记录响应报文
            CommLogModel commDataLogResponse = CommLogModel.buildCommDataLogResponse(task,task.getResponseDataBean());
            d(comm_log_file_name,"responseLog: "+(commDataLogResponse==null?"{}":commDataLogResponse.getJSONObject().toString()));

            //记录请求过程关键环节日志
            CommExpLogModel commExpLog = CommExpLogModel.buildCommExpLog(task);
            d(comm_log_file_name,"commExpLog: "+(commExpLog==null?"{}":commExpLog.toString()));
        }
    }

    /**
     * trace日志
     * @param key trace key
     * @param obj 记录的别的信息
     */
    public static void logTrace(String key,Object obj){
        try {
            // If the agent class is absent, the ClassNotFoundException is only printed, like every
            // other reflective failure here. Tracing therefore never throws to its callers.
            Class<?> ubtAgentClass = Class.forName("com.ctrip.ubt.mobile.UBTMobileAgent");
            // getInstance is static, so invoke ignores the receiver passed here; the singleton it
            // returns is the target of the trace call.
            Object targetObj = ubtAgentClass.getMethod("getInstance").invoke(ubtAgentClass);
            ubtAgentClass.getMethod("trace",String.class,Object.class).invoke(targetObj,key,obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * metrics日志
     * @param metricType
     * @param number
     * @param tags
     */
    public static void logMetrics(String metricType,Number number,Map<String, String> tags){
        try {
            Class<?> ubtAgentClass = Class.forName("com.ctrip.ubt.mobile.UBTMobileAgent");
            Object targetObj = ubtAgentClass.getMethod("getInstance").invoke(ubtAgentClass);
            // The looked-up signature must match exactly (String, Number, Map); otherwise
            // NoSuchMethodException is caught and the metric is silently dropped.
            ubtAgentClass.getMethod("sendMetric",String.class,Number.class,Map.class).invoke(targetObj,metricType,number,tags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * monitor日志
     * @param monitorType
     * @param latencyTime
     * @param tagsMap
     */
    public static void logMonitor(String monitorType, Number latencyTime, HashMap<String,String> tagsMap){
        try {
            Class<?> ubtAgentClass = Class.forName("com.ctrip.ubt.mobile.UBTMobileAgent");
            Object targetObj = ubtAgentClass.getMethod("getInstance").invoke(ubtAgentClass);
            // The lookup uses Map.class, and reflection accepts the HashMap argument because a
            // HashMap is a Map.
            ubtAgentClass.getMethod("trackMonitor",String.class,Number.class,Map.class).invoke(targetObj,monitorType,latencyTime,tagsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void d(String TAG, String msg){
        if(!isProductEnv()){
            Log.d(TAG, msg);
        }
    }

    public static void e(String TAG,String msg){
        if(!isProductEnv()){
            Log.e(TAG,msg);
        }
    }

    /**
     * 是否是生产环境
     * @return
     */
    public static boolean isProductEnv(){
        // Reads the config on every call, so a change of environment type affects the very next
        // log call.
        return CommConfig.getInstance().getCommConfigSource().getCurrentEnvType()== CommConfig.EnvTypeEnum.ENV_TYPE_PRODUCT;
    }
}

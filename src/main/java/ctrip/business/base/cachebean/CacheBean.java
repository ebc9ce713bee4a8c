package ctrip.business.base.cachebean;

/**
 * Base of the view data a screen hands along with a request (CtripBussinessExchangeModel.viewData).
 */
public class CacheBean {
}

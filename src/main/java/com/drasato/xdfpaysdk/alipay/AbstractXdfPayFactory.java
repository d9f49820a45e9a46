/*
 * Declares the contract for creating a payment channel from a bank id string.
 */
package com.drasato.xdfpaysdk.alipay;

public abstract class AbstractXdfPayFactory {

    /**
     * @param bankId 
     * 13--支付宝
     * 20--银联
     */
    public abstract <T extends XdfPayChannel> T createXdfPay(String bankId);
}

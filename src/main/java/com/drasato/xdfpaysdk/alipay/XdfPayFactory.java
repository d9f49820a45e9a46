/*
 * Maps a bank id to a new payment channel instance created by reflection, from one eagerly built
 * singleton. Id 13 gives AlipayChannel, 20 gives UnionPayChannel, and 17 or any id starting with
 * 17 gives WXPayChannel. Null, empty or other ids give null, and every call creates a fresh
 * channel.
 */
package com.drasato.xdfpaysdk.alipay;

import com.drasato.xdfpaysdk.unionpay.UnionPayChannel;
import com.drasato.xdfpaysdk.util.StringUtil;
import com.drasato.xdfpaysdk.wxpay.WXPayChannel;

/**
 * 支付渠道初始化
 */
public class XdfPayFactory extends AbstractXdfPayFactory {
    
    /**
     * Built when the class loads, so getXdfPayFactory needs no locking.
     */
    private static XdfPayFactory xdfPayFactory = new XdfPayFactory();
    
    private long lastTime = 0L;

    private XdfPayFactory() {
        
    }
    
    public static XdfPayFactory getXdfPayFactory() {
        return xdfPayFactory;
        
    }

    @Override
    public <T extends XdfPayChannel> T createXdfPay(String bankId) {
        T t = null;
        if (!StringUtil.isNullOrEmpty(bankId)) {
            if (bankId.equals(XdfPayChannel.BANK_ID_ALIPAY)) {
                t = (T) getPayChannel(AlipayChannel.class);
            } else if (bankId.equals(XdfPayChannel.BANK_ID_UNIONPAY)) {
                t = (T) getPayChannel(UnionPayChannel.class);
            } else if (bankId.equals(XdfPayChannel.BANK_ID_WEIXINPAY) || bankId.startsWith(XdfPayChannel.BANK_ID_WEIXINPAY)) {
                t = (T) getPayChannel(WXPayChannel.class);
            }
        }
        return t;
    }

    
    @SuppressWarnings("unchecked")
    private <T extends XdfPayChannel> T getPayChannel(java.lang.Class<T> c) {
        T t = null;
        try {
            // newInstance needs an accessible no-argument constructor; any failure is printed and
            // null is returned, so callers of createXdfPay must check for null.
            t = (T) Class.forName(c.getName()).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

}

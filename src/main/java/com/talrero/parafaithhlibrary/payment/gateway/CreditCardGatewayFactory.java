/*
 * Chooses a payment gateway by name, ignoring case. "ALIPAY" and "WECHAT" get their gateway
 * classes, and any other name returns null, so callers must check the result. A null name throws
 * when it is upper-cased.
 */
package com.talrero.parafaithhlibrary.payment.gateway;

import android.app.Activity;
import android.content.Context;

import com.talrero.parafaithhlibrary.payment.PaymentModeDTO;

public class CreditCardGatewayFactory {
    private CreditCardGatewayFactory()
    {

    }

    private enum GATEWAYTYPE
    {
        ALIPAY,WECHAT,CARDCONNECT
    }

    public static PaymentGateway getPaymentGateway(String gateway, Context context, Activity activity, PaymentModeDTO paymentModeDTO)
    {
        PaymentGateway paymentGateway = null;
        switch(gateway.toUpperCase())
        {
            case "ALIPAY":
                paymentGateway = new AlipayPaymentGateway(context,activity,paymentModeDTO);
                break;

            case "WECHAT":
                paymentGateway = new WeChatPaymentGateway(context,activity,paymentModeDTO);
                break;

        }
        return paymentGateway;

    }
}

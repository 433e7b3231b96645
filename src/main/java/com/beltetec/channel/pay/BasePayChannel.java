/*
 * Holds the steps shared by payment channels. prepareOrder asks the server for channel-specific
 * pay data under the subclass's channel name and records it in PayManager. waitForPayment then
 * polls the server until the order is finished.
 */
package com.beltetec.channel.pay;

import java.io.IOException;

abstract class BasePayChannel {
    protected ServicePayData prepareOrder(PayOrder order) throws IOException {
        String channelName = getChannelName();
        ServicePayData payData = requestPayData(order, channelName);
        // The data is stored so that code which only sees PayManager, such as the WeChat result
        // activity, can find the pending order's data.
        PayManager.getInstance().setCurrentPayData(payData);
        return payData;
    }

    protected boolean isPaid(ServicePayData payData) throws IOException {
        return waitForPayment(payData);
    }

    abstract protected String getChannelName();

    public static ServicePayData requestPayData(PayOrder order, String channelName) throws IOException {
        return ServerApi.getInstance().requestOrder(order, channelName);
    }

    /**
     * Returns true or throws; there is no false outcome.
     */
    public static boolean waitForPayment(ServicePayData payData) throws IOException {
        // 查询订单
        int tryTime = 5;
        // Runs five rounds of a one-second sleep followed by a query, so about five seconds plus
        // request time pass before it gives up with an IOException.
        while (tryTime > 0) {
            try {
                Thread.sleep(1000);

                // A query failure throws out of the loop at once, since only interruption is
                // caught here.
                boolean isFinished = ServerApi.getInstance().isOrderFinished(payData);
                if (isFinished) {
                    return  isFinished;
                }
            } catch (InterruptedException e) {
                // Interruption stops polling and also ends in the IOException below.
                break;
            }
            tryTime--;
        }
        throw new IOException("query order error");
    }

}

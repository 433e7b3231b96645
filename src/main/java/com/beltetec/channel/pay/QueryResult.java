package com.beltetec.channel.pay;

/**
 * /v2/recharge/result 返回的订单状态 {"finished": true|false}
 */
class QueryResult {
    private boolean finished;

    public boolean isFinished() {
        return finished;
    }
}

/*
 * IOException that carries a numeric error code next to its message, so it can travel through
 * IO-throwing paths.
 */
package com.prisavia.haoduo.async;

import java.io.IOException;

public class ErrorCodeException extends IOException {
    private int code = -1;
    public ErrorCodeException(String message,int code) {

        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

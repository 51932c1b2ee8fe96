package com.teltezo.yydc.remote.netbean;

/** The server's answer: Status 200 is success, Message a text for the user, Data the payload. */
public class NetBean<T> {

    public int Status;
    public String Message;
    public T Data;

    public boolean isSuccess() {
        return Status == 200;
    }
}

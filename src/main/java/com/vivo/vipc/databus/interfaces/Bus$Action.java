package com.vivo.vipc.databus.interfaces;

/**
 * 生产者、消费者公共定义的
 * Action 行为
 */
public @interface Bus$Action {

    /**********************************生产者回传数据给C端**********************************/
    /**
     * 返回数据给发起请求的客户端
     */
    String RETURN_DATA = "RETURN_DATA";

    /**********************************服务端主动推送数据给客户端**********************************/
    /**
     * 通知注册了监听的客户端，客户端收到后会再次发起请求
     */
    String NOTIFY_ONLY = "NOTIFY_ONLY";
    /**
     * 通知注册了监听的客户端，客户端会读取对应数据并分发
     */
    String NOTIFY_DATA = "NOTIFY_DATA";

}

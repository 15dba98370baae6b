/*
 * Carries one client request over the bus and receives the replies. sendRequestData stores the
 * serialized request under a random keyword in the chosen Storage. It then notifies the server
 * URI, passing schema, storage, keyword and this observer's sign as query parameters. Replies
 * arrive as notifications on the client URI: onChange filters that URI, checks its parameters and
 * action, and dispatchResponse loads the stored bytes, rebuilds a Response and passes it to the
 * subscriber on the policy executor. AsyncCallImp registers before starting the request, so a
 * quick reply still reaches onChange.
 */
package com.vivo.vipc.databus.request;

import android.annotation.SuppressLint;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.vipc.databus.storage.Storage;

import app.core.BusConfig;
import interfaces.RequestPayload;
import interfaces.ResponseCallback;
import log.Logger;
import authority.AuthorityHelper;
import brinotix.ipc.BusUtil;
import brinotix.ipc.ParcelHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户端监听对象，负责runnable中请求、监听对象中响应处理
 */
public class ClientObserver extends ContentObserver implements Runnable {
    //Uri匹配，只关注 mClientUri
    private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Built from the server package plus .vipc and the path segment data_bus_client; it is the
     * only URI that uriMatcher accepts.
     */
    private Uri clientUri;
    protected String authority;

    private Request request;
    @Request.Action private int requestAction;
    private ResponseCallback subscriber;
    /**
     * Created once per observer from the schema plus a random suffix; a RETURN_DATA notification
     * is accepted only when it carries this same sign.
     */
    private String clientSign = null;

    ClientObserver(ResponseCallback subscriber, Request request) {
        // A null Handler makes onChange run on whatever thread delivers the notification.
        super(null);

        //没有可观察者,也要赋值个空实现，不然下面subscriber.onResponse要抛空指针了
        this.subscriber = subscriber == null ? ResponseCallback.defaultCallback() : subscriber;
        this.request = request;

        clientSign = BusUtil.withRandomSuffix(request.getServerSchema());

        this.requestAction = request.getAction();
        /* 构建Uri */
        this.authority = request.getServerPkgName() + ".vipc";
        this.clientUri = BusUtil.buildContentUriBuilder(authority, request.getServerSchema(), "data_bus_client").build();
        //注意这里注册的匹配Uri是mClientUri，而不是sServerUri。
        uriMatcher.addURI(clientUri.getAuthority(), clientUri.getPath(), 1);
    }

    /**
     * Headers always carry version bus/1.0.0; the data bytes are null when no payload was set, and
     * the request's extras Bundle is passed in.
     */
    private Param buildParam(Request request) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("version", "bus/1.0.0");
        RequestPayload payload = request.getPayload();
        return Param.create(headers, payload != null ? payload.getData() : null, request.getExtras());
    }

    /**
     * Compares the sign taken from the notification with the sign this observer sent in its
     * request.
     */
    private boolean isValidSign(String sign) {
        return TextUtils.equals(sign, clientSign);
    }

    /**
     * The work runs on the policy executor, so loading and the subscriber callback leave the
     * notification thread; each failure is reported as TAKE_DATA_ERROR instead of being thrown.
     */
    private void dispatchResponse(String storage, final String authority, final String schema, final String keyword, final String action) {
        BusConfig.getPolicy().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logger.info("Client_CallProxy",
                        "client onReceive authority=" + authority + ", schema=" + schema+
                                ", action=" + action + ", keyword=" + keyword + " , storage=" +
                                storage + ", mClientUri="+clientUri+", mAction="+requestAction+
                                ", mRequest="+request+", obj="+ClientObserver.this);

                byte[] resultData;
                // The storage name comes from the notification, not from the request, so a reply
                // can be read from a different storage than the request used.
                Storage storageImp = BusConfig.getStorage(storage);
                if (storageImp == null) {
                    notifyError(Response.Code.TAKE_DATA_ERROR, "client onReceive Schema=" + schema+
                            ", storage="+storage + " not found");
                } else if ((resultData = storageImp.load(authority, schema, keyword)) == null) {
                    notifyError(Response.Code.TAKE_DATA_ERROR, "client onReceive resultData=null" +
                            " storage=" + storage +", authority="+authority+", schema="+schema+", keyword="+keyword);
                } else {
                    // A null result from deserializing is reported the same way as missing bytes.
                    Response response = (Response) ParcelHelper.fromBytes(Response.class, resultData);
                    if (response == null) {
                        notifyError(Response.Code.TAKE_DATA_ERROR, "client onReceive response=null " +
                                "storage=" + storage +", authority="+authority+", schema="+schema+", keyword="+keyword);
                    } else {
                        // Exceptions thrown by the subscriber are logged and swallowed, so they do
                        // not escape the executor task.
                        try {
                            subscriber.onResponse(response);
                        } catch (Throwable e) {
                            Logger.error("Client_CallProxy", "client handle response onReceive exception: " + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread in sync mode, or on the executor through run() in async mode.
     */
    private void sendRequestData() {
        Storage storageImp = BusConfig.getStorage(request.getStorage());
        // An unknown storage reports PUT_DATA_ERROR and stops, so the server is never notified.
        if (storageImp == null) {
            notifyError(Response.Code.PUT_DATA_ERROR, "client serverSchema=" + request.getServerSchema() + ", " +
                    "can't not find storage " + request.getStorage());
            finish(Request.Action.REQUEST_ONLY);
        } else {
            // Stays null if serialization throws; the Bundle is then stored through save() instead
            // of saveBytes().
            byte[] requestData = null;
            Param param = buildParam(request);
            // The Bundle is captured before clear() nulls the Param's fields, so the fallback save
            // still has the extras.
            Bundle bundle = param.getBundle();
            try {
                requestData = ParcelHelper.toBytes(param);
                param.clear();
            } catch (Exception e) {
                Logger.error("Client_CallProxy", "client run exception=" + e.getMessage());
            }

            // Each send gets a new random keyword, so repeated requests from one observer are
            // stored under separate keys.
            String keyword = BusUtil.withRandomSuffix(request.getServerSchema());

            boolean result = requestData != null ?
                    storageImp.saveBytes(authority, request.getServerSchema(), keyword, requestData) :
                    storageImp.save(authority, request.getServerSchema(), keyword, bundle);
            /*存请求数据并且通知服务端*/
            if (!result) {
                notifyError(Response.Code.PUT_DATA_ERROR, "client put failure serverSchema=" + request.getServerSchema() + ", "
                        + "storage=" + request.getStorage() + ", result=" + false);
                finish(Request.Action.REQUEST_ONLY);
            } else {
                // The server learns where the request is stored, and which sign to echo back, only
                // through these query parameters on the data_bus_server path.
                Uri serverUri = BusUtil.buildContentUriBuilder(authority, request.getServerSchema(), "data_bus_server")
                        .appendQueryParameter("schema", request.getServerSchema())
                        .appendQueryParameter("storage", request.getStorage())
                        .appendQueryParameter("keyword", keyword)
                        .appendQueryParameter("sign", clientSign)
                        .build();
                Logger.info("Client_CallProxy", "client send request data success. notify serverUri=" +
                        serverUri + ", mRequest=" + request);
                // This change notification is what tells the server that a request is waiting in
                // storage.
                BusConfig.notifyChange2(BusConfig.getContext(), serverUri);
                finish(Request.Action.LISTEN_ONLY);
            }
        }
    }

    /**
     * Async mode posts this Runnable to the policy executor, while sync mode sends on the current
     * thread; onChange calls this again on NOTIFY_ONLY.
     */
    void startRequest() {
        if(request.getRequestMode() == Request.RequestMode.REQUEST_ASYNC){
            //异步请求
            BusConfig.getPolicy().getExecutor().execute(this);
        } else {
            //同步请求，在当前线程发送
            sendRequestData();
        }
    }

    /**
     * 目标 VipcProvider 是否存在
     */
    public boolean isProviderAvailable() {
        return AuthorityHelper.hasAuthority(BusConfig.getContext(), authority);
    }

    /**
     * 目标是否在白名单列表中
     */
    public boolean isTargetListed() {
        ArrayList whitelist = request.getWhitelist();
        // A null whitelist counts as not listed.
        return whitelist != null && whitelist.contains(request.getServerPkgName());
    }

    /**
     * 结果回调出错
     */
    public void notifyError(@Response.Code int code, String errorMsg) {
        // Errors become a Response with the given code and message and go to the same subscriber
        // as data, but on the calling thread rather than the executor.
        Logger.error("Client_CallProxy", "onCallErrorResponse errorMsg=" + errorMsg);
        try {
            subscriber.onResponse(Response.create(code, errorMsg));
        } catch (Throwable e) {
            Logger.error("Client_CallProxy", "client handle response onCallErrorResponse exception: " + e.getMessage());
        }
    }

    public void finish(int finishAction) {
        request.getFilter();
    }

    public void register() {
        //注册监听
        BusConfig.registerObserver(clientUri, false, this);
        Logger.info("Client_CallProxy", "client register observer for mClientUri="+
                clientUri+", obj="+this);
    }


    /**
     * Also called from onChange after an accepted RETURN_DATA for REQUEST_ONLY; release() resets
     * the Request, so it no longer names a server afterwards.
     */
    void unregister() {
        BusConfig.unregisterObserver(this);
        request.release();
        Logger.info("Client_CallProxy", "client unRegister observer for mClientUri="+
                clientUri+", obj="+this);
    }

    /**
     * Dispatches on the action parameter. NOTIFY_ONLY triggers a new request and NOTIFY_DATA loads
     * pushed data, but only for listening actions. RETURN_DATA loads a reply only when its sign
     * matches. Anything else is logged and dropped.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        /*
         * Client的Uri的Path为data_bus_client,不为这个就过滤掉
         */
        if (uriMatcher.match(uri) == UriMatcher.NO_MATCH) {
            return;
        }

        String authority = uri.getAuthority();

        String schema = uri.getQueryParameter("schema");
        String action = uri.getQueryParameter("action");
        String sign = uri.getQueryParameter("sign");
        String storage = uri.getQueryParameter("storage");
        String keyword = uri.getQueryParameter("keyword");
        /*
         * schema、sign、action 和 storage 不许为空
         */
        if (TextUtils.isEmpty(schema) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(action) || TextUtils.isEmpty(storage)) {
            Logger.error("Client_CallProxy", "client  onchange error param schema=" + schema
                    + ", sign=" + sign + ", action="
                    + action + " , storage="
                    + storage + ", mClientUri=" + clientUri + ", obj=" + ClientObserver.this);
            return;
        }

        // 未传keyword时，keyword取为sign的值
        if (TextUtils.isEmpty(keyword)) {
            // For example, a notification with sign=s1 and no keyword loads the data stored under
            // s1.
            keyword = sign;
        }

        if (TextUtils.equals(action, "NOTIFY_ONLY")) {
            // REQUEST_ONLY observers ignore pushes and wait only for their own reply.
            if (requestAction == Request.Action.LISTEN_ONLY || requestAction == Request.Action.REQUEST_AND_LISTEN) {
                //已经注册的可以走这里，LISTEN_ONLY REQUEST_AND_LISTEN
                Logger.info("Client_CallProxy", "client onChange NOTIFY_ONLY, ready request again");
                startRequest();
            }

        } else if (TextUtils.equals(action, "NOTIFY_DATA")) {
            if (requestAction == Request.Action.LISTEN_ONLY || requestAction == Request.Action.REQUEST_AND_LISTEN) {
                dispatchResponse(storage, authority, schema, keyword, "NOTIFY_DATA");
            }

        } else if (TextUtils.equals(action, "RETURN_DATA") && isValidSign(sign)) {
            dispatchResponse(storage, authority, schema, keyword, "RETURN_DATA");
            // One-shot requests stop listening after the first accepted reply; REQUEST_AND_LISTEN
            // stays registered.
            if (requestAction == Request.Action.REQUEST_ONLY) {
                unregister();
            }
        } else {
            Logger.error("Client_CallProxy", "client onChange refuse!! mClientInitSign=" + clientSign
                    + ", receive server sign="
                    + sign + ", mReqAction=" + requestAction + ", notifyAction=" + action
                    + ", obj=" + this);
        }
    }

    /**
     * Entry point when startRequest hands this observer to the executor in async mode.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void run() {
        sendRequestData();
    }
}

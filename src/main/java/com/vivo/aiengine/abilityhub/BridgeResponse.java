package com.vivo.aiengine.abilityhub;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * <p>The type Bridge response.</p>
 */
@Keep
public class BridgeResponse implements Parcelable {

    /**
     * Instantiates a new Bridge response.
     */
    public BridgeResponse() {
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    /**
     * Declaration order does not affect the parcel layout.
     */
    private int mCallbackId;
    private String mPayload;
    private int mRespCode;
    private String mRespMsg;
    private int mResponseId;


    /**
     * Gets callback id.
     *
     * @return the callback id
     */
    public int getCallbackId() {
        return mCallbackId;
    }

    /**
     * Gets payload.
     *
     * @return the payload
     */
    public String getPayload() {
        return mPayload;
    }

    /**
     * Gets resp code.
     *
     * @return the resp code
     */
    public int getRespCode() {
        return mRespCode;
    }

    /**
     * Gets resp msg.
     *
     * @return the resp msg
     */
    public String getRespMsg() {
        return mRespMsg;
    }

    /**
     * Gets response id.
     *
     * @return the response id
     */
    public int getResponseId() {
        return mResponseId;
    }

    /**
     * Sets callback id.
     *
     * @param callbackId the callback id
     */
    public void setCallbackId(int callbackId) {
        mCallbackId = callbackId;
    }

    /**
     * Sets payload.
     *
     * @param payload the payload
     */
    public void setPayload(String payload) {
        mPayload = payload;
    }

    /**
     * Sets resp code.
     *
     * @param respCode the resp code
     */
    public void setRespCode(int respCode) {
        mRespCode = respCode;
    }

    /**
     * Sets resp msg.
     *
     * @param respMsg the resp msg
     */
    public void setRespMsg(String respMsg) {
        mRespMsg = respMsg;
    }

    /**
     * Sets response id.
     *
     * @param responseId the response id
     */
    public void setResponseId(int responseId) {
        mResponseId = responseId;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Wire order is respCode, respMsg, callbackId, responseId, payload; the Parcel constructor
        // must read in exactly this order.
        out.writeInt(mRespCode);
        out.writeString(mRespMsg);
        out.writeInt(mCallbackId);
        out.writeInt(mResponseId);
        out.writeString(mPayload);
    }

    /**
     * <p>The constant CREATOR.</p>
     */
    public static final Creator<BridgeResponse> CREATOR =
            new Creator<BridgeResponse>() {
                // Parcelable rebuilds responses through this creator, found by the field name
                // CREATOR.
                @Override
                public BridgeResponse createFromParcel(Parcel in) {
                    return new BridgeResponse(in);
                }

                @Override
                public BridgeResponse[] newArray(int size) {
                    return new BridgeResponse[size];
                }
            };

    /**
     * Mirrors writeToParcel; a mismatch in order or type misreads every field that follows.
     */
    public BridgeResponse(Parcel in) {
        mRespCode = in.readInt();
        // respMsg and payload come back null if null was written.
        mRespMsg = in.readString();
        mCallbackId = in.readInt();
        mResponseId = in.readInt();
        mPayload = in.readString();
    }

}

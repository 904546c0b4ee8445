/*
 * Describes one API call (method, URL, form parameters, listener) and adapts it to a Volley
 * JsonObjectRequest, which is built once on the first getRequest. A JSON reply is checked for its
 * integer code: code 0 passes the data value through the subclass's processJsonResponse to the
 * success callback, and other codes become EDJApiError. Transport failures become EDJNetworkError.
 * Cancelling sets a flag that silences both callbacks, a global filter can drop errors before they
 * reach the listener, and each request and reply is logged and written to a network file.
 */
package com.valrelia.driver.app.common.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.utils.FileUtils;
import com.valrelia.driver.app.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * ApiRequest represent an API request object
 *
 * @param <T> result type of this request
 */
public abstract class ApiRequest<T> {

    public static final String TAG = "ApiRequest";

    /**
     * Shared by every request; null means no filtering. A later register replaces the earlier
     * filter, and a class that cannot be instantiated leaves the old one in place.
     */
    private static ApiRequestErrorFilter sErrorFilter;

    /**
     * Register a global error filter to filter some error
     * @param filterClass register error filter class
     */
    public static void registerErrorFilter(Class filterClass) {
        try {
            // Needs an accessible no-argument constructor; the cast throws uncaught if the class
            // does not implement ApiRequestErrorFilter.
            sErrorFilter = (ApiRequestErrorFilter) filterClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public enum Method {
        GET,
        POST
    }

    public interface ApiRequestErrorFilter {

        /**
         * Derived class can implement this method to filter request error.
         *
         * @param error error
         * @return true to filter this error, else false
         */
        public boolean shouldFilterError(EDJError error);
    }

    public interface ApiRequestListener<T> {

        /**
         * Called with the handled result when the request finishes successfully
         *
         * @param response response object of subclass
         */
        public void onRequestSuccess(T response);

        /**
         * Delegate class should implement this method to handle error
         *
         * @param error error
         */
        public void onRequestError(EDJError error);
    }

    private Method mMethod;
    private String mUrl;
    private Map<String, Object> mParams;
    private ApiRequestListener<T> mListener;
    /**
     * Set by cancel and never reset.
     */
    private boolean mCanceled;

    /**
     * Null until getRequest first runs, then reused for the life of this object.
     */
    JsonObjectRequest mRequest;

    /**
     * @param method api request method
     */
    public ApiRequest(Method method) {
        mMethod = method;
    }

    public Method getMethod() {
        return mMethod;
    }

    public void setMethod(Method method) {
        mMethod = method;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public void setParams(Map<String, Object> params) {
        mParams = params;
    }

    /**
     * cast request to a Volley request object
     *
     * @return JsonObjectRequest
     */
    JsonObjectRequest getRequest() {
        // Built only once, so later changes to method, URL or params do not reach an existing
        // Volley request.
        if (mRequest == null) {
            Response.Listener<JSONObject> listener = new VolleyListenerImpl();
            Response.ErrorListener errorListener = new VolleyErrorListenerImpl();

            // Any method other than GET maps to POST.
            int volleyMethod = (getMethod() == Method.GET) ? Request.Method.GET : Request.Method.POST;

            // Volley's JSON body argument is null; the form body comes from the params through the
            // overridden getBody.
            mRequest = new VolleyJsonObjectRequest(volleyMethod, getUrl(), getParams(), listener, errorListener);
            // Volley's response cache is turned off for this request.
            mRequest.setShouldCache(false);
            Logger.d("networklog", "make request:" + getMethod() + "," + mRequest.getOriginUrl());
            FileUtils.writeToNetworkFile("开始请求：" + getMethod() + "\n" + mRequest.getOriginUrl());
        }
        return mRequest;
    }

    public ApiRequestListener<T> getListener() {
        return mListener;
    }

    public void setListener(ApiRequestListener<T> listener) {
        mListener = listener;
    }

    public void cancel() {
        mCanceled = true;
        // Before getRequest has run there is no Volley request, so only the flag is set.
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    protected void notifyError(EDJError error) {
        // Drops the error if the request is canceled or has no listener, or if the filter claims
        // it. Because of short-circuiting, the filter is asked only when the first two checks
        // pass.
        if (!isCanceled() && getListener() != null && (sErrorFilter == null || !sErrorFilter.shouldFilterError(error))) {
            getListener().onRequestError(error);

            if (error != null) {
                try {
                    if (error instanceof EDJApiError) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void notifySuccess(T response) {
        if (!isCanceled() && getListener() != null) {
            getListener().onRequestSuccess(response);
        }
    }

    private void handleJsonResponse(JSONObject response) {
        // A null reply triggers neither callback.
        if (response != null) {
            // A missing or non-integer code reads as -19999, which falls into the final generic
            // error branch.
            int errorCode = response.optInt("code", -19999);
            if (errorCode == 0) {
                // If data is absent, opt gives null and the subclass receives null.
                notifySuccess(processJsonResponse(response.opt("data")));
            } else {
                String errorMessage;
                // Code 1 is reported to the listener first, then
                // CustomerManager.notifyTokenExpired runs even if the error was filtered or the
                // request canceled.
                if (errorCode == 1) {
                    errorMessage = response.optString("message");
                    notifyError(new EDJApiError(errorCode, errorMessage));

                    CustomerManager.instance().notifyTokenExpired();
                } else if (errorCode == 19999) {
                } else {
                    errorMessage = response.optString("message");
                    notifyError(new EDJApiError(errorCode, errorMessage));
                }


            }
        }
    }

    @Override
    public String toString() {
        return "ApiRequest{" +
                ", mMethod=" + mMethod +
                ", mUrl='" + mUrl + "''" +
                '}';
    }

    protected abstract T processJsonResponse(Object response);

    public class VolleyJsonObjectRequest extends JsonObjectRequest {

        /**
         * Shadows the outer request's params and holds the form fields this Volley request
         * encodes.
         */
        private Map<String, Object> mParams;
        private Map<String, String> mHeaders;

        public VolleyJsonObjectRequest(int method, String url, Map<String, Object> params,
                                       Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
            super(method, url, null, listener, errorListener);
            mParams = params;
        }

        public VolleyJsonObjectRequest(String url, Map<String, Object> params,
                                       Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
            super(url, null, listener, errorListener);
            mParams = params;
        }

        @Override
        public byte[] getBody() {
            // A null or empty map sends no body; otherwise the fields use Volley's params
            // encoding.
            return (mParams != null && mParams.size() > 0) ?
                    encodeParameters(mParams, getParamsEncoding()) : null;
        }

        @Override
        public String getBodyContentType() {
            // Replaces JsonObjectRequest's JSON content type so the body goes out as a URL-encoded
            // form.
            return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
        }

        private byte[] encodeParameters(Map<String, Object> params, String paramsEncoding) {
            // For {a=1, b=x y} this yields a=1&b=x+y&, so every pair, including the last, ends
            // with '&'. Map iteration decides the pair order.
            StringBuilder encodedParams = new StringBuilder();
            try {

                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                    encodedParams.append('=');
                    // String.valueOf turns a null value into the text null.
                    encodedParams.append(URLEncoder.encode(String.valueOf(entry.getValue()), paramsEncoding));
                    encodedParams.append('&');
                }
                return encodedParams.toString().getBytes(paramsEncoding);
            } catch (UnsupportedEncodingException uee) {
                // Turns the checked encoding error into an unchecked one, so an unknown encoding
                // name aborts the body build.
                throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
            }
        }
    }

    private class VolleyListenerImpl implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Logger.d("networklog", "json response:" + response);
            // Handling runs before the file log, so listener callbacks fire first.
            handleJsonResponse(response);
            FileUtils.writeToNetworkFile(("请求完成" + getMethod() + "\n" +
                    (response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString())));
        }
    }

    private class VolleyErrorListenerImpl implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            StringBuffer sb = new StringBuffer();
            // The error body, if any, is decoded as UTF-8 only for logging.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                try {
                    sb.append(new String(error.networkResponse.data, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            Logger.d("networklog", "error:" + error + ",response:" + sb.toString());
            // Goes through the same cancel and filter checks as API errors.
            notifyError(new EDJNetworkError(error));
            FileUtils.writeToNetworkFile(( "请求完成" + getMethod() + "\n" +
                    "error:" + error + ",response:" + sb.toString()));
        }
    }
}

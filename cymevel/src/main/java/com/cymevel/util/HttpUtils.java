/*
 * HTTP helpers for the SDK. One POST uses HttpURLConnection and returns the response body as text;
 * the other GET and POST calls use Apache HttpClient and return the raw HttpResponse. Each public
 * Apache method calls a private overload and calls it once more on SSLException. Each private
 * overload encodes spaces in the URL, builds a client through initHttpClient, applies a mobile
 * proxy through setProxyIfNecessary, sets timeouts, disables redirects and executes. Connection
 * and read timeouts are 15 and 20 seconds throughout.
 */
package com.cymevel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;

import javax.net.ssl.SSLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtils
{
    /**
     * Only the form POST sends this value; the GET path sets its own literal User-Agent.
     */
    private static final String HTTP_CONTENT_USER_AGENT = "Opensdk-HttpUtils";
    /**
     * Values are in milliseconds: 15 s to connect and 20 s of silence while reading.
     */
    private static final int CONN_TIMEOUT = 15 * 1000; // 超时时间
    private static final int SO_TIMEOUT = 20 * 1000; // 超时时间

    /**
     * Writes body as UTF-8 bytes and returns every response line joined without line breaks, so a
     * reply of lines "a" and "b" comes back as "ab".
     */
    public static String post(String reqUrl, String body) throws IOException
    {
        URL serverUrl = new URL(reqUrl);

        HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();
        conn.setConnectTimeout(CONN_TIMEOUT);
        conn.setReadTimeout(SO_TIMEOUT);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.connect();

        OutputStream os = conn.getOutputStream();
        byte[] writeByte = body.getBytes("UTF-8");
        os.write(writeByte);

        // getInputStream completes the request; on an HTTP error status it throws IOException
        // instead of returning the body, and the reply is decoded with the platform default
        // charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        StringBuffer buffer = new StringBuffer();
        String line = "";

        while ((line = in.readLine()) != null)
        {
            buffer.append(line);
        }
        in.close();
        String response = buffer.toString();
        conn.disconnect();
        return response;
    }

    /**
     * If the first call throws SSLException, its trace is printed and the same call runs once
     * more, and any exception from that second call propagates; other IOExceptions are not
     * retried.
     */
    public static HttpResponse post(Context context, String strUrl, ArrayList nameValuePairs) throws ClientProtocolException, IOException
    {
        HttpResponse hr = null;
        boolean retry = false;

        try
        {
            hr = post(context, strUrl, nameValuePairs, true);
        }
        catch (SSLException ex)
        {
            ex.printStackTrace();
            retry = true;
        }
        if (retry)
        {
            hr = post(context, strUrl, nameValuePairs, true);
        }
        return hr;
    }

    /**
     * Uses the same single retry on SSLException as the form POST above.
     */
    public static HttpResponse get(Context context, String strUrl) throws ClientProtocolException, IOException
    {
        HttpResponse hr = null;
        boolean retry = false;

        try
        {
            hr = get(context, strUrl, true);
        }
        catch (SSLException ex)
        {
            ex.printStackTrace();
            retry = true;
        }
        if (retry)
        {
            hr = get(context, strUrl, true);
        }
        return hr;
    }

    private static HttpResponse post(Context context, String strUrl, ArrayList nameValuePairs, boolean verifyCert) throws ClientProtocolException, IOException
    {
        // A null list sends the POST with no entity, while an empty list sends an empty form.
        boolean hasParams = nameValuePairs != null;
        // Only spaces are encoded, so "a b" becomes "a%20b" and every other character is passed
        // through unchanged.
        strUrl = strUrl.replaceAll(" ", "%20");
        HttpClient client = initHttpClient(context, strUrl, verifyCert);
        setProxyIfNecessary(context, client);
        // Timeouts are set again on the client's params because the plain-HTTP client from
        // initHttpClient is built without them.
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);

        // With redirects off, a 3xx response is returned to the caller instead of being followed.
        HttpClientParams.setRedirecting(params, false);

        HttpPost httpPost = new HttpPost(strUrl);
        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Charset", "UTF-8");
        httpPost.setHeader("User-Agent", HTTP_CONTENT_USER_AGENT);
        // 设置 post 上传的内容
        if (hasParams)
        {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(entity);
        }

        HttpResponse httpResponse = client.execute(httpPost);

        return httpResponse;
    }

    private static HttpResponse get(Context context, String strUrl, boolean verifyCert) throws ClientProtocolException, IOException
    {
        strUrl = strUrl.replaceAll(" ", "%20");
        HttpClient client = initHttpClient(context, strUrl, verifyCert);
        setProxyIfNecessary(context, client);
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
        HttpClientParams.setRedirecting(params, false);

        HttpGet httpGet = new HttpGet(strUrl);

        httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpGet.setHeader("Charset", "UTF-8");
        httpGet.setHeader("User-Agent", "Qhopensdk-HttpUtils");

        HttpResponse httpResponse = client.execute(httpGet);

        return httpResponse;
    }

    private static HttpClient initHttpClient(Context context, String strUrl, boolean verifyCert)
    {
        HttpClient client = null;
        try
        {
            if (strUrl.startsWith("https://"))
            {
                HttpClient httpsClient = new DefaultHttpClient();
                ClientConnectionManager ccm = httpsClient.getConnectionManager();

                SSLSocketFactory sslFactory = null;
                // 360 的域名只信任内置证书
                if (verifyCert && Uri.parse(strUrl).getHost().contains(".360.cn"))
                {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    Certificate ca = cf.generateCertificate(new ByteArrayInputStream(CommonConstants.QH_HTTPS_CER_BYTES));
                    KeyStore keyStoreTrust = KeyStore.getInstance("PKCS12", "BC");
                    keyStoreTrust.load(null, null);
                    keyStoreTrust.setCertificateEntry("trust", ca);
                    sslFactory = new SSLSocketFactory(keyStoreTrust);
                }
                else
                {
                    sslFactory = SSLSocketFactory.getSocketFactory();
                }
                // The https scheme is registered in the first client's connection manager, which
                // is then handed to a new client built with timeout params.
                Scheme sch = new Scheme("https", sslFactory, 443);
                ccm.getSchemeRegistry().register(sch);

                HttpParams params = new BasicHttpParams();
                params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONN_TIMEOUT);
                params.setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);
                client = new DefaultHttpClient(ccm, params);
            }
            else
            {
                client = new DefaultHttpClient();
            }
        }
        catch (Exception e)
        {
            // Any failure while building the client is printed, and null is returned.
            e.printStackTrace();
        }
        return client;
    }

    private static void setProxyIfNecessary(Context context, HttpClient httpClient)
    {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        // A proxy is applied only when the active network is available and is a mobile connection,
        // and only if the system reports a non-null default host and a non-negative port; other
        // networks connect directly.
        if ((ni = conn.getActiveNetworkInfo()) != null && ni.isAvailable() && ni.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            String hostName = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            if (hostName != null && port >= 0)
            {
                HttpHost proxy = new HttpHost(hostName, port);
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
        }
    }

}

/*
 * Sends asynchronous GET and POST requests through one AsyncHttpClient per instance and routes
 * every library callback into shared success and failure methods that feed an
 * MGHttpResponseHandler. startAsyncHttpRequest copies the request's headers onto the client, logs
 * the call and dispatches by method, while startAsyncPostRequest posts form parameters directly.
 * Success delivery picks JSON or plain text from the Content-Type header, and failures are
 * flattened into ERR_HTTP with body and error message. getSocketFactory and SSLSocketFactoryEx
 * form a separate path that trusts a server chain only when one certificate passes signature,
 * validity and subject checks against the embedded PEM certificate.
 */
package cn.valrerex.sdk.common.net;

import android.content.Context;
import android.text.TextUtils;

import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.log.LogFormat;
import cn.valrerex.sdk.common.log.Logg;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;

public class MGHttpClient {

	/**
	 * Read once at class load; Boolean.valueOf gives true only for "true" in any letter case, so a
	 * missing or other value leaves debug off.
	 */
	private static final boolean DEBUG;
	static {
		DEBUG = Boolean.valueOf(MetaData.getValue(null, "VALREREX_DEBUG_MODE"));
	}

	/**
	 * 不校验SSL证书
	 */
	private static final boolean NO_CHECK_SSL = true;

	/**
	 * Headers are set on this client, not per request, so they persist between calls on the same
	 * instance.
	 */
	private AsyncHttpClient client = null;
	
	/**
	 * SSL校验主题名称
	 */
	private String MIGU_SUBJECT_NAME = "CN=*.streamsvc.example,OU=研发部,O=Example Org,L=ShangHai,ST=ShangHai,C=CN";

	/**
	 * PEM text whose public key must have signed an accepted server certificate; it is parsed
	 * afresh in getSocketFactory and on every checkX509Certificate call.
	 */
	private String CER_MIGU1 = "-----BEGIN CERTIFICATE-----\n" +
			"MIIFODCCBCCgAwIBAgIQUT+5dDhwtzRAQY0wkwaZ/zANBgkqhkiG9w0BAQsFADCB\n" +
			"yjELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMR8wHQYDVQQL\n" +
			"ExZWZXJpU2lnbiBUcnVzdCBOZXR3b3JrMTowOAYDVQQLEzEoYykgMjAwNiBWZXJp\n" +
			"U2lnbiwgSW5jLiAtIEZvciBhdXRob3JpemVkIHVzZSBvbmx5MUUwQwYDVQQDEzxW\n" +
			"ZXJpU2lnbiBDbGFzcyAzIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0\n" +
			"aG9yaXR5IC0gRzUwHhcNMTMxMDMxMDAwMDAwWhcNMjMxMDMwMjM1OTU5WjB+MQsw\n" +
			"CQYDVQQGEwJVUzEdMBsGA1UEChMUU3ltYW50ZWMgQ29ycG9yYXRpb24xHzAdBgNV\n" +
			"BAsTFlN5bWFudGVjIFRydXN0IE5ldHdvcmsxLzAtBgNVBAMTJlN5bWFudGVjIENs\n" +
			"YXNzIDMgU2VjdXJlIFNlcnZlciBDQSAtIEc0MIIBIjANBgkqhkiG9w0BAQEFAAOC\n" +
			"AQ8AMIIBCgKCAQEAstgFyhx0LbUXVjnFSlIJluhL2AzxaJ+aQihiw6UwU35VEYJb\n" +
			"A3oNL+F5BMm0lncZgQGUWfm893qZJ4Itt4PdWid/sgN6nFMl6UgfRk/InSn4vnlW\n" +
			"9vf92Tpo2otLgjNBEsPIPMzWlnqEIRoiBAMnF4scaGGTDw5RgDMdtLXO637QYqzu\n" +
			"s3sBdO9pNevK1T2p7peYyo2qRA4lmUoVlqTObQJUHypqJuIGOmNIrLRM0XWTUP8T\n" +
			"L9ba4cYY9Z/JJV3zADreJk20KQnNDz0jbxZKgRb78oMQw7jW2FUyPfG9D72MUpVK\n" +
			"Fpd6UiFjdS8W+cRmvvW1Cdj/JwDNRHxvSz+w9wIDAQABo4IBYzCCAV8wEgYDVR0T\n" +
			"AQH/BAgwBgEB/wIBADAwBgNVHR8EKTAnMCWgI6Ahhh9odHRwOi8vczEuc3ltY2Iu\n" +
			"Y29tL3BjYTMtZzUuY3JsMA4GA1UdDwEB/wQEAwIBBjAvBggrBgEFBQcBAQQjMCEw\n" +
			"HwYIKwYBBQUHMAGGE2h0dHA6Ly9zMi5zeW1jYi5jb20wawYDVR0gBGQwYjBgBgpg\n" +
			"hkgBhvhFAQc2MFIwJgYIKwYBBQUHAgEWGmh0dHA6Ly93d3cuc3ltYXV0aC5jb20v\n" +
			"Y3BzMCgGCCsGAQUFBwICMBwaGmh0dHA6Ly93d3cuc3ltYXV0aC5jb20vcnBhMCkG\n" +
			"A1UdEQQiMCCkHjAcMRowGAYDVQQDExFTeW1hbnRlY1BLSS0xLTUzNDAdBgNVHQ4E\n" +
			"FgQUX2DPYZBV34RDFIpgKrL1evRDGO8wHwYDVR0jBBgwFoAUf9Nlp8Ld7LvwMAnz\n" +
			"Qzn6Aq8zMTMwDQYJKoZIhvcNAQELBQADggEBAF6UVkndji1l9cE2UbYD49qecxny\n" +
			"H1mrWH5sJgUs+oHXXCMXIiw3k/eG7IXmsKP9H+IyqEVv4dn7ua/ScKAyQmW/hP4W\n" +
			"Ko8/xabWo5N9Q+l0IZE1KPRj6S7t9/Vcf0uatSDpCr3gRRAMFJSaXaXjS5HoJJtG\n" +
			"QGX0InLNmfiIEfXzf+YzguaoxX7+0AjiJVgIcWjmzaLmFN5OUiQt/eV5E1PnXi8t\n" +
			"TRttQBVSK/eHiXgSgW7ZTaoteNTCLD0IX4eRnh8OsN4wUmSGiaqdZpwOdgyA8nTY\n" +
			"Kvi4Os7X1g8RvmurFPW9QaAiY4nxug9vKWNmLT+sjHLF+8fk1A/yO0+MKcc=\n" +
			"-----END CERTIFICATE-----";

	/**
	 * HTTP goes to port 8080 when DEBUG is on and 80 otherwise; HTTPS always uses 443.
	 */
	public MGHttpClient(){

		if(DEBUG) {
			client = new AsyncHttpClient(true, 8080, 443);
		}else {
			client = new AsyncHttpClient(true, 80, 443);
		}
		useDefaultSslSocketFactory(443);

	}
	/**
	 * 
	 * @param fixNoHttpResponseException
	 *            - 尝试修复缺失的HTTP响应
	 * @param httpPort
	 *            - HTTP请求端口
	 * @param httpsPort
	 *            - HTTPS请求端口
	 */
	public MGHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
		client = new AsyncHttpClient(fixNoHttpResponseException, httpPort, httpsPort);
		useDefaultSslSocketFactory(httpsPort);
	}

	/**
	 * A Scheme named "https" replaces the earlier https entry in the client's registry, so HTTPS
	 * on httpsPort then uses SSLSocketFactory.getSocketFactory() rather than the factory the
	 * client was built with; this must run after the client exists.
	 */
	private void useDefaultSslSocketFactory(int httpsPort) {
		client.getHttpClient().getConnectionManager().getSchemeRegistry()
				.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), httpsPort));
	}
	
	 /**
     * 异步请求入口
     * @param context
     * @param req
     * @param responseHandler
     * @throws UnsupportedEncodingException
     */
    public void startAsyncHttpRequest(Context context, MGHttpRequest req, MGHttpResponseHandler responseHandler) throws UnsupportedEncodingException {
        // Clears the previous request's headers from the shared client; without this they would
        // pile up across calls.
        client.removeAllHeaders();
        String headers = "";
        Map<String, String> map = req.getHeader().getHeaderParams();
        // A null or empty map adds no headers and logs headers as the empty string.
        if(map != null && map.size() > 0) {
            for(String key : map.keySet()) {
                client.addHeader(key, map.get(key));
            }
            headers = JSON.toJSONString(map);
        }

        String instanceId = MetaData.getValue(context, "VALREREX_INSTANCE_ID");
        Logg.i(LogFormat.format("http", req.getMethod().name(), req.getUrl(), req.getBody(), headers, instanceId));

        // Only GET and POST are dispatched; any other method reaches default, sends nothing and
        // never calls responseHandler.
        switch (req.getMethod()) {
        case GET:
            // Parameters travel in the URL built by getUrl; the request body is ignored for GET.
            client.get(context, req.getUrl(),
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            onCommonSuccess(statusCode, headers, responseBody, responseHandler);
                        }

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            onCommonFailure(statusCode, headers, responseBody, error, responseHandler);
                        }
                    });
            break;
        case POST:
            // A null or empty body leaves body null, so the POST carries no entity; otherwise the
            // text is sent as UTF-8 bytes, the step that can throw UnsupportedEncodingException.
            ByteArrayEntity body = null;
            if(!TextUtils.isEmpty(req.getBody())) {
                body = new ByteArrayEntity(req.getBody().getBytes("UTF-8"));
            }
            client.post(context, req.getUrl(), body, req.getHeader().getContentType(),
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            onCommonSuccess(statusCode, headers, responseBody, responseHandler);
                        }

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            onCommonFailure(statusCode, headers, responseBody, error, responseHandler);
                        }
                    });
            break;
        default:
            break;
        }
    }

	 /**
     * 异步请求入口
     * @param context
     * @param url
     * @param responseHandler
     * @throws UnsupportedEncodingException
     */
    public void startAsyncPostRequest(Context context, String url, RequestParams requestParams, final MGHttpResponseHandler responseHandler) throws UnsupportedEncodingException {
        // This path neither clears nor adds client headers, so any left by the last
        // startAsyncHttpRequest on this instance are sent too; body and headers log as empty
        // strings.
        String instanceId = MetaData.getValue(context, "VALREREX_INSTANCE_ID");
        Logg.i(LogFormat.format("http", MGRequestMethod.POST.name(), url, "", "", instanceId));
        client.post(context, url, requestParams,new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                onCommonFailure(statusCode, headers, responseBody, error, responseHandler);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                onCommonSuccess(statusCode, headers, responseBody, responseHandler);
            }
        });
    }

    private void onCommonSuccess(int statusCode, Header[] headers, byte[] responseBody, MGHttpResponseHandler responseHandler) {
        // Used when no header is named exactly "Content-Type" (case-sensitive match), so a
        // response without it is handled as JSON; the break keeps the first match.
        String contentType = "application/json";
        for(Header header: headers) {
            if("Content-Type".equals(header.getName())) {
                contentType = header.getValue();
                break;
            }
        }
        if(responseBody!=null) {
            String body = new String(responseBody);
            // Truncation affects the debug log only: a 1200-character body logs its first 500
            // characters plus "...", while the handler still gets all of it.
            if(body.length()>500) {
                body = body.substring(0, 500)+"...";
            }
            Logg.d(body);
            // contains lets values such as "application/json;charset=UTF-8" count as JSON.
            if(contentType.contains("application/json")) {
                // On a parse failure the text goes to onSuccess(String), whose default version
                // parses again and reports ERR_HTTP with the text as message unless a subclass
                // overrides it.
                try {
                    responseHandler.onSuccess(JSON.parseObject(new String(responseBody)));
                }catch (Exception e) {
                    responseHandler.onSuccess(new String(responseBody));
                }
            }else {
                responseHandler.onSuccess(new String(responseBody));
            }
        }else {
            // A null body is delivered as an empty string through the text path.
            responseHandler.onSuccess("");
        }
    }

    private void onCommonFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error, MGHttpResponseHandler responseHandler) {
        // statusCode and headers are not consulted; every failure is ERR_HTTP with body and error
        // message joined without a separator, e.g. "bad" and "timeout" give "badtimeout".
        String body = "";
        String message = "";
        if(responseBody!=null) {
            body = new String(responseBody);
        }
        if(error!= null) {
            message = error.getMessage();
        }
        Logg.w(LogFormat.format("http", ErrCode.ERR_HTTP.name() ,String.format("%s%s", body, message)));
        responseHandler.onFailure(ErrCode.ERR_HTTP.name(), String.format("%s%s", body, message));
    }

    /**
	 * 获取HTTP SSL校验器
	 */
	private SSLSocketFactory getSocketFactory() {
		// Builds an in-memory key store holding only the embedded certificate under alias "trust"
		// and wraps it in SSLSocketFactoryEx; any exception along the way is swallowed and null is
		// returned.
		SSLSocketFactoryEx sf = null;// 返回结果
		InputStream oInStream = null;
		try {
			oInStream = new ByteArrayInputStream(CER_MIGU1.getBytes("UTF-8"));
			Certificate oCert = CertificateFactory.getInstance("X.509").generateCertificate(oInStream);
			KeyStore oKS = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null, null) creates the empty store that setCertificateEntry requires.
			oKS.load(null, null);
			oKS.setCertificateEntry("trust", oCert);// 信任服务端证书
			sf = new SSLSocketFactoryEx(oKS);
		} catch (Exception io) {
		} finally {
			try {
				if(null != oInStream){
					oInStream.close();
				}
			} catch (Exception ex) {
			}
		}
		return sf;
	}

	/**
	 * SSL证书校验类
	 */
	class SSLSocketFactoryEx extends SSLSocketFactory {

		/**
		 * Initialized after super(truststore) and before the constructor body, so it exists when
		 * init runs below.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		/**
		 * The parent receives truststore, but both createSocket overrides take sockets from
		 * sslContext, so the trust manager below is what judges the server.
		 */
		public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			X509TrustManager tm = new X509TrustManager() {
				public X509Certificate[] getAcceptedIssuers() {
					return null;
				}

				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					boolean trust = false;
					// Accepts the chain as soon as any single certificate passes, whatever its
					// position; an empty chain leaves trust false and is rejected.
					for (int i = 0; i < chain.length; i++) {
						/**
						 * 校验证书签名、有效期及主题名称
						 */
						trust = checkX509Certificate(chain[i]);
						if (trust){
							break;
						}
					}
					if (!trust){
						throw new CertificateException("服务器验证不通过");

					}
				}
			};

			sslContext.init(null, new TrustManager[] { tm }, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
				UnknownHostException {
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

		/**
		 * Returns true only when all three checks pass: the signature verifies with the embedded
		 * certificate's public key, the certificate is valid at the device's current time, and its
		 * subject equals MIGU_SUBJECT_NAME; any exception yields false.
		 */
		public boolean checkX509Certificate(X509Certificate oX509Cert) {
			X509Certificate oCert = null;
			InputStream oInStream = null;
			try {
				oInStream = new ByteArrayInputStream(CER_MIGU1.getBytes("UTF-8"));
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				oCert = (X509Certificate) cf.generateCertificate(oInStream);
				oInStream.close();
			} catch (Exception e) {
				return false;
			}

			if (oCert == null) {
				return false;
			}

			try {
				// verify throws unless the signature was made with the embedded key, so
				// certificates issued under any other key fail here.
				oX509Cert.verify(oCert.getPublicKey());
			} catch (Exception e) {
				return false;
			}

			Date oDate = new Date();

			try {
				oX509Cert.checkValidity(oDate);
			} catch (Exception e) {
				return false;
			}

			// 验证主题名称是否合法
			try {

				Principal principal = oX509Cert.getSubjectDN();
				if (MIGU_SUBJECT_NAME.equals(principal.getName())) {
					return true;
				}
			} catch (Exception e) {
				return false;
			}
			return false;
		}
	}
}

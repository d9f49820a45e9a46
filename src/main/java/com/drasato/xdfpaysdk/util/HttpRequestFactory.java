package com.drasato.xdfpaysdk.util;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 
 * <p>Title: HttpRequestFactory.java<／p>
 * 
 * <p>Description: 发送 http get / post / put 请求<p> 
 */
@SuppressWarnings("deprecation")
public class HttpRequestFactory {

	private DefaultHttpClient httpClient; 
	private Map<String, Object> params;
	private String md5Value;
	
	public HttpRequestFactory(Map<String, Object> params,String md5Value){
		
		this.params = params;
		this.md5Value = md5Value;
	}
	/**
	 * httpGetRequest()  http get 请求
	 * @param requestURL 请求地址
	 * 
	 * @return String 请求返回的字符串结果
	 * 
	 * @throws ClientProtocolException, IOException, SocketTimeoutException, UnknownHostException
	 * 
	 */
	public String httpGetRequest(String requestURL) 
			throws ClientProtocolException, IOException, SocketTimeoutException, UnknownHostException
	{
		String finalUrl = generateFinalUrl(requestURL);
		Logs.i("Get method url = " + finalUrl);
		HttpGet httpGet = new HttpGet(finalUrl);
		return httpRequest(httpGet);
	}
	
    /**
     * httpPostRequest()  http post 请求
     * @param requestURL 请求地址
     * 
     * @return String 请求返回的字符串结果
     * 
     * @throws ClientProtocolException, IOException, SocketTimeoutException, UnknownHostException
     * 
     */  
    public String httpPostRequest(String requestURL)
    		throws ClientProtocolException, IOException, SocketTimeoutException, UnknownHostException
    {
    	HttpPost httpPost = new HttpPost(requestURL);
    	Logs.i("Post method url = " + requestURL);
    	UrlEncodedFormEntity entity = new UrlEncodedFormEntity(generateEntityForNameValuePair(), "UTF-8");
    	httpPost.setEntity(entity);
    	// This builds the entity list a second time just to log it.
    	Logs.i("Post Entity = " + generateEntityForNameValuePair().toString());
    	return httpRequest(httpPost);            
    }
    
	/**
     * httpPutRequest()  http put 请求
     * @param requestURL
     * @return String
     * @throws ClientProtocolException, IOException, SocketTimeoutException, UnknownHostException
     */
	public String httpPutRequest(String requestURL)
			throws ClientProtocolException, IOException, SocketTimeoutException, UnknownHostException
	{
		String finalUrl = generateFinalUrl(requestURL);
		Logs.i("Put method url = " + finalUrl);
		// The parameters are already URL-encoded; this escapes spaces left in requestURL itself.
		String encodedUrl = finalUrl.replaceAll(" ", "%20");
		HttpPut httpPut = new HttpPut(encodedUrl);
		httpPut.setEntity(new UrlEncodedFormEntity(generateEntityForNameValuePair(), "UTF-8"));
		Logs.i("Put Entity = " + generateEntityForNameValuePair().toString());
		return httpRequest(httpPut);
	}
    
	/**
	 * httpRequest()  http 请求
	 * @param httpRequest 请求方式get or post or put
	 * @return 请求返回的字符串结果
	 * @throws ClientProtocolException, IOException, UnknownHostException
	 */
	private String httpRequest(HttpUriRequest httpRequest)
			throws ClientProtocolException, IOException, UnknownHostException
	{
		// init new httpclient 
		HttpParams httpParameters = new BasicHttpParams();
		// set the default connect & socket timeout. unit milliseconds
		int timeoutConnection = 15000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 35000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		
		HttpProtocolParams.setUserAgent(httpParameters, System.getProperty("http.agent"));
		// Each request builds a new client and drops the reference to the last one, so
		// shutDownConnection only closes the most recent client.
		httpClient = new DefaultHttpClient(httpParameters);
		String responseString = "";
		HttpResponse response;

		// The client is always a DefaultHttpClient, so this branch always goes through
		// NBSInstrumentation.
		if (!(httpClient instanceof HttpClient)) {
            response = httpClient.execute(httpRequest);
        } else {
            response = NBSInstrumentation.execute(httpClient, httpRequest);
        }
		HttpEntity r_entity = response.getEntity();
		Logs.i("Reponse Header StatusLine:" + response.getStatusLine());
		if (r_entity != null) {
			// The body is always decoded as UTF-8, whatever the response headers say, and a
			// response with no entity gives "".
			responseString = EntityUtils.toString(r_entity, "UTF-8");
			Logs.i(HttpProtocolParams.getUserAgent(httpParameters) + "\r\n return raw result：" + responseString);
		}
		return responseString;
	}
	
	/**
	 * getHeaders()  生成http header 参数
	 * @return Header[]
	 */
	private Header[] getHeaders(String value){
		return SHA1.getSQBSha(value);
	}
	
	/**
	 * shutDownConnection()  关闭httpclient连接池
	 */
	public void shutDownConnection(){
		if (httpClient != null){
			httpClient.getConnectionManager().shutdown();
		}
	}
	
    /**
     * generateFinalUrl()  生成能组合成url的字符串
     * @param url
     * @return String
     */
	private String generateFinalUrl(String url) throws UnsupportedEncodingException {
		String paramStr = "";
		// Names and values are URL-encoded as UTF-8. For example, {a=1, b=x y} gives "&a=1&b=x+y",
		// which becomes "?a=1&b=x+y".
		for(Entry<String, Object> entry : params.entrySet()){
			String key = URLEncoder.encode(entry.getKey(), "UTF-8");
			String value = URLEncoder.encode("" + entry.getValue(), "UTF-8");
			paramStr = paramStr + "&" + key + "=" + value;
		}
		if(!paramStr.equals("")){
			// Only the first "&" becomes "?", so the URL must not already have a query string.
			paramStr = paramStr.replaceFirst("&", "?");
			url = url + paramStr;
		}
		return url;
	}
	
	/**
	 * generateEntity()  为 post 和 put 方法生成entity
	 * @return List<NameValuePair>
	 */
    private ArrayList<NameValuePair> generateEntity(){
        ArrayList<NameValuePair> entityParams = new ArrayList<NameValuePair>();
        
		for(Entry<String, Object> entry : params.entrySet()){
			String key = entry.getKey();
			// This cast throws ClassCastException for any value that is not a String.
			String value = (String)entry.getValue();
			entityParams.add(new BasicNameValuePair(key, value));
		}
		return entityParams;
    }
    
    /**
     * generateEntityForNameValuePair()  为 post 和 put 方法生成entity
     * @return List<NameValuePair>
     */
    private ArrayList<NameValuePair> generateEntityForNameValuePair(){
        ArrayList<NameValuePair> entityParams = new ArrayList<NameValuePair>();
		// An ArrayList value is taken as ready-made NameValuePairs and added as is, ignoring its
		// map key; any other value becomes a string, and null becomes "null".
		for(Entry<String, Object> entry : params.entrySet()){
			String key = entry.getKey();
			if(entry.getValue() instanceof ArrayList){
				ArrayList<NameValuePair> nvpList = (ArrayList<NameValuePair>)entry.getValue();
				for(NameValuePair nameValuePair : nvpList){
					entityParams.add(nameValuePair);
				}
			}else{
				String value = "" + entry.getValue();
				entityParams.add(new BasicNameValuePair(key, value));
			}
				
		}
		return entityParams;
    }
}

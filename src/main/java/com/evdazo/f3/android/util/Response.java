/*
 * Sends HTTP POSTs to the server and turns the replies into results. A JSON body goes to
 * execute(String, JSONObject) and comes back as a JSONObject. A form body goes through encodeForm
 * and comes back as an XML Document that is handed to parseXML. Both paths share post, which
 * returns the body bytes only on HTTP 200, and readAll. Subclasses override parseXML to read their
 * own nodes and call getDefaultNode to fill result and notice.
 */
package com.evdazo.f3.android.util;

import android.content.ContentValues;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 服务器接口调用：JSON 请求，以及返回 XML 的表单请求（子类覆盖 parseXML 读取各自的节点）。
 */
public class Response {

	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int DEFAULT_TIMEOUT = 20000;

	/**
	 * Stays false unless getDefaultNode finds a Result node whose trimmed text is "true" in any
	 * case.
	 */
	public boolean result = false;
	public String notice = "";

	/**
	 * POST JSON，返回解析后的 JSONObject；无响应或出错时返回 null
	 */
	public JSONObject execute(String url, JSONObject body) {
		// Any failure gives null, including an encoding error, a non-200 status or a reply that is
		// not a JSON object.
		try {
			byte[] reply = post(url, "application/json; charset=utf-8",
					body.toString().getBytes("UTF-8"), DEFAULT_TIMEOUT);
			if (reply == null) {
				return null;
			}
			return new JSONObject(new String(reply, "UTF-8"));
		} catch (Exception e) {
			LogManager.logEx(e);
			return null;
		}
	}

	public Response execute(String url, ContentValues values) {
		return execute(url, values, DEFAULT_TIMEOUT);
	}

	/**
	 * POST 表单，返回 parseXML 的结果；服务器无法连接时返回 null
	 */
	public Response execute(String url, ContentValues values, int timeoutMs) {
		// Only an IOException from post returns null; a non-200 status leaves reply null and still
		// reaches parseXML.
		byte[] reply;
		try {
			reply = post(url, "application/x-www-form-urlencoded; charset=utf-8",
					encodeForm(values).getBytes("UTF-8"), timeoutMs);
		} catch (IOException e) {
			LogManager.logEx(e);
			return null;
		}
		// A null or unparseable reply leaves doc null, so parseXML yields result false and notice
		// "".
		Document doc = null;
		if (reply != null) {
			try {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(reply));
			} catch (Exception e) {
				LogManager.logEx(e);
			}
		}
		return parseXML(doc);
	}

	/**
	 * Fills and returns a new Response rather than this one.
	 */
	public Response parseXML(Document doc) {
		Response res = new Response();
		getDefaultNode(doc, res);
		return res;
	}

	/**
	 * 读取 Result 与 Notice 节点
	 */
	public void getDefaultNode(Document doc, Response res) {
		// For example "<Result> TRUE </Result>" gives true, and a missing node gives "", which
		// gives false.
		res.result = "true".equalsIgnoreCase(getNodeByTagName(doc, "Result").trim());
		res.notice = getNodeByTagName(doc, "Notice");
	}

	/**
	 * 第一个同名节点的文本，没有时返回 ""
	 */
	public String getNodeByTagName(Document doc, String tag) {
		if (doc == null) {
			return "";
		}
		NodeList list = doc.getElementsByTagName(tag);
		if (list == null || list.getLength() == 0) {
			return "";
		}
		// getTextContent joins the text of every descendant of the first match.
		return list.item(0).getTextContent();
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	/**
	 * 表单编码（UTF-8）
	 */
	static String encodeForm(ContentValues values) throws IOException {
		StringBuilder sb = new StringBuilder();
		// For example a="x y" and b=null give "a=x+y&b=", because URLEncoder writes a space as
		// "+"; pairs follow valueSet's iteration order.
		for (Map.Entry<String, Object> entry : values.valueSet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			Object value = entry.getValue();
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * POST 并返回应答内容；HTTP 状态不是 200 时返回 null，连接失败时抛出 IOException
	 */
	static byte[] post(String url, String contentType, byte[] body, int timeoutMs) throws IOException {
		// The finally block disconnects on every path, including when writing or reading throws.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeoutMs);
			conn.setReadTimeout(timeoutMs);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			// The body is written and closed before getResponseCode, which waits for the reply.
			out.close();
			// Only exactly 200 counts; a 201 or 204 also returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 读完并关闭输入流
	 */
	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buffer.write(b, 0, n);
			}
			return buffer.toByteArray();
		} finally {
			// Closes the stream even when a read throws, so callers pass streams in without
			// closing them.
			in.close();
		}
	}
}

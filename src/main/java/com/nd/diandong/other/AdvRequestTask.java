/*
 * Builds a small XML request carrying the device id, deflates and AES-encrypts it, and posts it
 * with an MD5 of the ciphertext in the query string. The reply goes back through decrypt and
 * inflate and is saved as an XML file; its path is stored in AdvPrefs and AdvDisplayManager is
 * then refreshed. The run does nothing once AdvPrefs reports 10 or more requests. Both directions
 * use the same SecretKeySpec, built from the bytes of the device key. The AdvLoadManager loading
 * flag is cleared in the finally block whenever the request path was entered.
 */
package com.nd.diandong.other;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class AdvRequestTask implements Runnable {

	private static final String TAG = "RequestAdv";
	
	@Override
	public void run() {
		
		StringBuilder builder = null;
		AdvPrefs advPrefs = AdvPrefs.getInstance();
		AppContextHolder appContextHolder = AppContextHolder.getInstance();
		
		if (advPrefs.getRequestCount() < 10) {			
			builder = new StringBuilder();
			String did = appContextHolder.getDeviceInfo().getDid();
			
			builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><request>")
			            .append("<device><did>")
			            .append(did)
			            .append("</did></device>")
			            .append("<acquire/></request>");
			
			BufferedWriter bw = null;
			InputStream is = null;

			try {
				SecretKeySpec keySpec = new SecretKeySpec(appContextHolder
						.getDeviceInfo().getKey().getBytes(), "AES");
				
				ByteArrayOutputStream bai = new ByteArrayOutputStream();
				DeflaterOutputStream dos = new DeflaterOutputStream(bai);
				PrintWriter pw = new PrintWriter(new OutputStreamWriter(dos));
				pw.print(builder.toString());
				// The writer is closed before bai is read so its buffered characters reach the
				// deflater and the deflate stream is finished; reading bai earlier would give a
				// truncated stream.
				pw.close();
				dos.close();
				// AesUtils.encrypt returns null when the cipher fails; the md5 and length steps
				// below then throw, and the catch at the end logs it.
				byte[] b = AesUtils.encrypt(bai.toByteArray(), keySpec);//对整个包进行加密
				String md5 = AesUtils.md5(b);//对加密后的整个包进行签名
				// md5 and len describe the encrypted body b exactly as it is posted below.
				String requestUrl = new StringBuilder(AdvConfig.SERVER_URL).append("?md5=").append(md5).append("&len=").append(b.length)
						.append("&t=2&did=").append(appContextHolder.getDeviceInfo().getDid())
						.append("&appsec=").append(appContextHolder.getAppSecret())
						.append("&sv=").append(91).toString();
				requestUrl += "&s=2101";				
				
				if (!"".equals(requestUrl)) {
					StringBuilder resultSb = new StringBuilder();
					HttpEntity entity = HttpClientHolder.getInstance().post(requestUrl,b);
					if (entity!=null) {
						is = entity.getContent();						
						BufferedInputStream bis = new BufferedInputStream(is);
						// A content length beyond int range makes parseInt throw, which lands in
						// the outer catch.
						int count = Integer.parseInt(entity.getContentLength() + "");
						// 没有响应长度 (-1) 时读到流结束为止
						byte[] body = count < 0 ? EntityUtils.toByteArray(entity) : new byte[count];	
						
						// 按响应长度读满整个数据包
						int offset = 0;
						// A read may return fewer bytes than asked, so offset advances until count
						// bytes are in, and an early end of stream leaves the rest of body as
						// zeros. With count -1 this loop is skipped because body already holds the
						// whole entity.
						while (offset < count) {
							int read = bis.read(body, offset, count - offset);
							if (read == -1) {
								break;
							}
							offset += read;
						}
						//加密后的数据包进行解密
						body = AesUtils.decrypt(body, keySpec);
						// decrypt returns null on failure, and wrapping null here throws, so a bad
						// reply ends in the catch with nothing saved.
						InflaterInputStream iis = new InflaterInputStream(new ByteArrayInputStream(body));
						BufferedReader br = new BufferedReader(new InputStreamReader(iis));
						String line = null;
						
						// Lines are joined without separators, so the stored XML has its line
						// breaks removed.
						while ((line = br.readLine()) != null) {
							resultSb.append(new String(line.getBytes()));
						}
						
						bis.close();
						is.close();
						iis.close();
						
						//保存服务器返回的xml到本地
						if (!"".equals(resultSb.toString())) {
							// The name comes from the current time in milliseconds; createFile
							// returns false for a name that already exists, and then nothing is
							// written or saved.
							String xmlPath = new StringBuilder()
									.append("/data/data/")
									.append(appContextHolder.getContext().getPackageName())
									.append("/xml/")
									.append(System.currentTimeMillis()).append(".xml")
									.toString();
							if (FileUtils.createDirectory(new StringBuilder()
									.append("/data/data/")
									.append(appContextHolder.getContext().getPackageName())
									.append("/xml/").toString())) {
								if (FileUtils.createFile(xmlPath)) {
									File f = new File(xmlPath);
									bw = new BufferedWriter(new FileWriter(f));
									bw.write(resultSb.toString());
									advPrefs.saveXmlPath(xmlPath);									
								}
							}
							
							// The refresh runs for any non-empty reply, even when the directory or
							// file could not be created and no new path was saved.
							AdvDisplayManager.getInstance().refresh();
						}
					}  else {
						AppLog.warn(TAG, "=== RequestAdv is null!");
					}
				}
			} catch (Exception ex) {
				AppLog.error(TAG, "Exception:", ex);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						AppLog.error(TAG, "Exception:", e);
					}
				}
				if (bw != null) {
					try {
						bw.close();
					} catch (Exception e) {
						AppLog.error(TAG, "Exception:", e);
					}
				}
				
				// Sits in finally, so the loading flag is cleared after success, failure and
				// exception alike.
				AdvLoadManager.getInstance().setLoading(false);
			}
		}
	}
}

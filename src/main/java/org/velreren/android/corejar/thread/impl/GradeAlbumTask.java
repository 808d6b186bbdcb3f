/*
 * Sends a rating for an album to the iface4 interface and parses the XML reply into an XmlGrade.
 * getUrl builds the request with params[0] as the album id and params[1] as the star value.
 * toResult wraps the raw bytes in a stream. paras runs a SAX parse with XMLHandler and copies five
 * named fields from its content map.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * XML解析评分结果
 * 
 */
public class GradeAlbumTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4099;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		String mUrl = "";
		// When isEmptyArray rejects params for the two values, the URL stays empty. Only the IMEI
		// is URL-encoded; both params are appended as given.
		if (!StringUtils.isEmptyArray(params, 2)) {
			StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
			sb.append("iface4");
			sb.append("?key=").append(QYVedioLib.param_mkey_phone);
			sb.append("&did=").append(getDID());
			sb.append("&album_id=").append(params[0]);
			sb.append("&device_id=").append(StringUtils.encoding(Utility.getIMEI(mContext)));
			sb.append("&star=").append(params[1]);
			sb.append("&version=").append(Utility.getVersionName(mContext));
			mUrl = sb.toString();
		}
		return mUrl;
	}

	@Override
	protected Object toResult(byte[] data) {
		// paras closes this stream after parsing.
		return new ByteArrayInputStream(data);
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		// Any other input type, including null, returns null.
		if ((obj != null) && (obj instanceof ByteArrayInputStream)) {
			ByteArrayInputStream bis = ((ByteArrayInputStream) obj);
			XMLHandler mHandler = new XMLHandler();
			XmlGrade mXmlGrade = null;
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				XMLReader reader = parser.getXMLReader();
				// 禁止解析外部实体，解析器不支持时忽略
				try {
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e) {
				}
				reader.setContentHandler(mHandler);
				reader.parse(new InputSource(bis));
				// Fields are filled only after a complete parse; a parse error returns null
				// instead of a partial object.
				mXmlGrade = new XmlGrade();
				mXmlGrade.score = mHandler.content.get("score");
				mXmlGrade.album_id = mHandler.content.get("album_id");
				mXmlGrade.status = mHandler.content.get("status");
				mXmlGrade.respcode = mHandler.content.get("respcode");
				mXmlGrade.voters = mHandler.content.get("voters");
			} catch (Exception e) {
				e.printStackTrace();
				mXmlGrade = null;
			} finally {
				if (bis != null) {
					try {
						bis.close();
					} catch (Exception e) {
					}
				}
			}
			return mXmlGrade;
		}
		return null;
	}

	/** XML解析对象 */
	public static class XmlGrade {
		public String score;
		public String album_id;
		public String status;
		public String respcode;
		public String voters;
	}
}

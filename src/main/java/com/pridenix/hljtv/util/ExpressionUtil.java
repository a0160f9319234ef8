/*
 * Emoticon support. The emoticon list is read once from an XML resource into a static list when
 * the class loads, which needs FlyApplication.context to be set by then. loadMap turns that list
 * into a map from emoticon name to drawable entry name. getExpressionString scans text with a
 * regex and covers each match found in the map with a 20dp ImageSpan.
 */
package com.pridenix.hljtv.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情:文字中写作"[名称]"(见 res/xml/expression.xml),显示时换成图片
 */
public class ExpressionUtil {

	/** 表情名称的正则 */
	public static final String zhengze = "\\[[\\u4e00-\\u9fa5a-zA-Z0-9]+\\]";

	/** 表情面板中的全部表情,按 expression.xml 的顺序 */
	public static List<Expression> parseXML = parseXML(FlyApplication.context);

	/**
	 * 表情名称到图片名称(drawable)的对照
	 */
	public static HashMap<String, String> loadMap(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Expression expression : parseXML) {
			// The map stores the resource entry name, not the id. If two entries share a name, the
			// later one wins.
			map.put(expression.getName(), context.getResources().getResourceEntryName(expression.getDrawableId()));
		}
		return map;
	}

	/**
	 * 把文字中与正则相符、且在map中的表情名称换成图片
	 */
	public static SpannableString getExpressionString(Context context, CharSequence str, String zhengze, Map<String, String> map) {
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = Pattern.compile(zhengze).matcher(spannableString);
		// The size is computed once, so every emoticon is the same square.
		int size = PxToDp.dip2px(context, 20);
		while (matcher.find()) {
			String name = map.get(matcher.group());
			// Bracketed text that is not in the map stays as plain text.
			if (name == null) {
				continue;
			}
			// The name is turned back into an id in the caller's package. A result of 0 means no
			// such drawable exists.
			int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, size, size);
			// With EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the match is not
			// covered by the image.
			spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * 读出 res/xml/expression.xml 中的表情
	 */
	private static List<Expression> parseXML(Context context) {
		List<Expression> list = new ArrayList<Expression>();
		XmlResourceParser parser = context.getResources().getXml(R.xml.expression);
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				// Only start tags named expression are read. Other tags and any text are skipped,
				// and the list keeps document order.
				if (type == XmlPullParser.START_TAG && "expression".equals(parser.getName())) {
					list.add(new Expression(parser.getAttributeValue(null, "name"),
							parser.getAttributeResourceValue(null, "drawable", 0)));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// The parser is closed whether parsing succeeds or throws.
			parser.close();
		}
		return list;
	}

	/**
	 * 一个表情:名称与图片的资源id
	 */
	public static class Expression {

		private String name;
		private int drawableId;

		public Expression(String name, int drawableId) {
			this.name = name;
			this.drawableId = drawableId;
		}

		public String getName() {
			return name;
		}

		public int getDrawableId() {
			return drawableId;
		}
	}
}

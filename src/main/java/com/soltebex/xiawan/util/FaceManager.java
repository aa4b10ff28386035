/*
 * Keeps one emoticon table, built when the class is first loaded, and derives lookup maps and
 * regex patterns from it. The constructor must fill faceGroups before anything else, because every
 * builder loops over it and uses countFaces for sizing. With those structures, createFaceSpannable
 * puts FaceSpan images over codes for display, and addFaceSpans adds EditableFaceSpan images only
 * where no ImageSpan exists yet. The two convert methods rewrite text between codes and custom img
 * tags. deleteFaceBeforeCursor is static and works on an EditText's text without using the table.
 */
package com.soltebex.xiawan.util;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.soltebex.xiawan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理器
 */
public final class FaceManager
{
	/** 表情管理器的全局单例对象 */
	private static FaceManager instance = new FaceManager();

	/** 表情代码的正则模式对象 */
	private Pattern codePattern = null;

	/** 表情的自定义HTML标签的正则模式对象 */
	private Pattern htmlPattern = null;

	/** 资源id映射表，将表情代码映射到其对应的资源id */
	private HashMap<String, Object> resIdMap = null;

	/** 表情代码转换映射表，将表情的自定义HTML代码映射到其表情代码 */
	private HashMap<String, String> htmlToCodeMap = null;

	/** 表情代码转换映射表，将表情代码映射到其自定义HTML代码 */
	private HashMap<String, String> codeToHtmlMap = null;

	/** 表情列表 */
	private List<FaceEntry[]> faceGroups = null;

	/** 表情条目类 */
	public static final class FaceEntry
	{
		/**
		 * Each entry gets the same flags value here; it does not come from a parameter.
		 */
		public FaceEntry(Object resId, String code, String html)
		{
			this.resId = resId;
			this.code = code;
			this.html = html;
			this.flags = 65537;
		}

		/** 表情资源Id */
		public Object resId;

		/** 表情代码 */
		public String code;

		/** 表情自定义HTML代码 */
		public String html;

		/** 标志位 */
		public int flags;
	}

	/** 私有的默认构造器 */
	private FaceManager()
	{
		// The list must exist before loadFaceTable adds to it. The pattern and map builders that
		// follow read the loaded table, so this order cannot change.
		this.faceGroups = new ArrayList<FaceEntry[]>();

		// 加载表情表
		this.loadFaceTable();

		// 创建代码匹配模式对象
		this.codePattern = this.buildCodePattern();

		// 创建HTML匹配模式对象
		this.htmlPattern = this.buildHtmlPattern();

		// 创建资源id映射表
		this.resIdMap = this.buildResIdMap();

		// 创建html转换映射表
		this.htmlToCodeMap = this.buildHtmlToCodeMap();

		// 创建代码转换映射表
		this.codeToHtmlMap = this.buildCodeToHtmlMap();
	}

	/** @return 表情管理器的单例对象 */
	public static FaceManager getInstance()
	{
		// The instance is created eagerly when the class loads, so the first access pays for
		// building the table, the maps and both regex compiles.
		return instance;
	}

	/** @return 表情组的引用 */
	public final FaceEntry[] getFaceGroup(int index)
	{
		// loadFaceTable adds exactly one group, so 0 is the only valid index here; any other index
		// throws IndexOutOfBoundsException.
		return this.faceGroups.get(index);
	}

	/** @return 表情总数 */
	private int countFaces()
	{
		// Total entries across all groups, used as initial capacity for the maps and as a size
		// hint for the pattern builders.
		int count = 0;
		for (int i = 0; i < this.faceGroups.size(); i++)
		{
			count += this.faceGroups.get(i).length;
		}
		return count;
	}

	/** @return 表情代码到资源id的映射表 */
	private HashMap<String, Object> buildResIdMap()
	{
		// Values are typed Object, so callers test instanceof Integer before unboxing. If a code
		// appears twice, the later entry overwrites the earlier one.
		HashMap<String, Object> map = new HashMap<String, Object>(this.countFaces());
		for (int i = 0; i < this.faceGroups.size(); i++)
		{
			for (int j = 0; j < this.faceGroups.get(i).length; j++)
			{
				map.put(this.faceGroups.get(i)[j].code, this.faceGroups.get(i)[j].resId);
			}
		}
		return map;
	}

	/** @return HTML字符串到表情代码的映射表 */
	private HashMap<String, String> buildHtmlToCodeMap()
	{
		// Keyed by the full tag text, which is the exact string htmlPattern matches, so every
		// match found by htmlPattern has a key here.
		HashMap<String, String> map = new HashMap<String, String>(this.countFaces());
		for (int i = 0; i < this.faceGroups.size(); i++)
		{
			for (int j = 0; j < this.faceGroups.get(i).length; j++)
			{
				map.put(this.faceGroups.get(i)[j].html, this.faceGroups.get(i)[j].code);
			}
		}
		return map;
	}

	/** @return 表情代码到HTML字符串的映射表 */
	private HashMap<String, String> buildCodeToHtmlMap()
	{
		HashMap<String, String> map = new HashMap<String, String>(this.countFaces());
		for (int i = 0; i < this.faceGroups.size(); i++)
		{
			for (int j = 0; j < this.faceGroups.get(i).length; j++)
			{
				map.put(this.faceGroups.get(i)[j].code, this.faceGroups.get(i)[j].html);
			}
		}
		return map;
	}

	/** @return 表情代码的模式对象 */
	private Pattern buildCodePattern()
	{
		// count * 3 is only a starting capacity; StringBuilder grows as needed.
		StringBuilder builder = new StringBuilder(this.countFaces() * 3);
		builder.append('(');
		for (int i = 0; i < this.faceGroups.size(); i++)
		{
			for (int j = 0; j < this.faceGroups.get(i).length; j++)
			{
				// Pattern.quote makes each code match literally. Alternatives are tried in table
				// order, and the first one that fits wins at a position. "/吐舌头" is listed before
				// "/吐", so that text matches the longer code; a shorter code placed before a
				// longer one sharing its prefix would take over.
				builder.append(Pattern.quote(this.faceGroups.get(i)[j].code));
				builder.append('|');
			}
		}
		// Swaps the trailing '|' for ')'. With an empty table the lone '(' becomes ')', and
		// compile throws PatternSyntaxException.
		builder.replace(builder.length() - 1, builder.length(), ")");

		return Pattern.compile(builder.toString());
	}

	/** @return HTML字符串的模式对象 */
	private Pattern buildHtmlPattern()
	{
		StringBuilder builder = new StringBuilder(this.countFaces() * 3);
		builder.append('(');
		for (int i = 0; i < this.faceGroups.size(); i++)
		{
			for (int j = 0; j < this.faceGroups.get(i).length; j++)
			{
				// Quoting matters here because the tags contain '.', quotes and other characters
				// that regex would otherwise interpret.
				builder.append(Pattern.quote(this.faceGroups.get(i)[j].html));
				builder.append('|');
			}
		}
		builder.replace(builder.length() - 1, builder.length(), ")");

		return Pattern.compile(builder.toString());
	}

	/**
	 * 将正文中的表情代码替换为表情图像
	 * @param msg
	 *            正文字符串
	 * @return 创建好的跨度对象
	 * @throws NullPointerException
	 *             msg 为 null
	 */
	public final Spannable createFaceSpannable(Context context, CharSequence msg)
	{
		// Spans go on this copy. Its text equals msg, so match indices from msg apply directly.
		SpannableStringBuilder builder = new SpannableStringBuilder(msg);

		Matcher matcher = this.codePattern.matcher(msg);
		while (matcher.find())
		{
			// instanceof also rejects a null lookup. Each occurrence gets its own decode call and
			// span; EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the image.
			if (this.resIdMap.get(matcher.group()) instanceof Integer)
			{
				int resId = (Integer) this.resIdMap.get(matcher.group());
				builder.setSpan(
						new FaceSpan(this, context, BitmapUtils.decodeResource(context.getResources(), resId), context),
						matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return builder;
	}

	/**
	 * 为尚无图像跨度的表情代码添加表情图像
	 * @param builder
	 *            可编辑的范围对象
	 * @return 添加表情后的范围对象
	 */
	public final Spannable addFaceSpans(Context context, SpannableStringBuilder builder)
	{
		// Runs on a String snapshot. Setting spans does not change the text, so indices stay valid
		// for the whole loop.
		Matcher matcher = this.codePattern.matcher(builder.toString());
		while (matcher.find())
		{
			if (this.resIdMap.get(matcher.group()) instanceof Integer)
			{
				// Skips ranges that already hold any ImageSpan, including a FaceSpan. This lets
				// the method run again after each edit without stacking images.
				if (builder.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length == 0)
				{
					int resId = (Integer) this.resIdMap.get(matcher.group());
					builder.setSpan(new EditableFaceSpan(this, context,
							BitmapUtils.decodeResource(context.getResources(), resId), context), matcher.start(),
							matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return builder;
	}

	/**
	 * 将聊天消息中的表情HTML代码转换为表情代码
	 * @param msg
	 *            聊天消息HTML字符串
	 * @return 转换代码后的字符串
	 */
	public final CharSequence convertHtmlToCode(CharSequence msg)
	{
		// Stays "" when msg is null or when a NullPointerException is caught below.
		CharSequence converted = "";
		try
		{
			if (msg == null)
			{
				Logger.logError("Anan Message Formart Error", "聊天消息格式错误");
				converted = "";
			}
			else
			{
				SpannableStringBuilder builder = new SpannableStringBuilder(msg);
				
				// Match indices refer to the unchanged msg, while the builder shifts with each
				// replacement. offset is the length change so far. Example: a 40-char tag at
				// 10..50 replaced by a 3-char code sets offset to -37, so a later tag at 60..100
				// in msg is replaced at 23..63 in the builder.
				int offset = 0;
				Matcher matcher = this.htmlPattern.matcher(msg);
				while (matcher.find())
				{
					// 获取匹配到的HTML代码对应的表情代码
					String code = this.htmlToCodeMap.get(matcher.group());
					int beginIndex = matcher.start();
					int endIndex = matcher.end();
					builder.replace(beginIndex + offset, endIndex + offset, code);
					// Grows negative here, since codes are shorter than their tags.
					offset += code.length() - (endIndex - beginIndex);
				}
				converted = builder;
			}			
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}

		return converted;		
	}

	/**
	 * 将表情代码转换为自定义HTML代码
	 * @param msg
	 *            含表情代码的字符串
	 * @return 自定义HTML字符串
	 */
	public final String convertCodeToHtml(CharSequence msg)
	{
		// The result is a plain String, so any spans on msg are dropped.
		SpannableStringBuilder builder = new SpannableStringBuilder(msg);
		
		int offset = 0;			
		Matcher matcher = this.codePattern.matcher(msg);
		while (matcher.find())
		{
			// 获取匹配到的表情代码对应的HTML代码
			String html = this.codeToHtmlMap.get(matcher.group());
			int beginIndex = matcher.start();
			int endIndex = matcher.end();
			builder.replace(beginIndex + offset, endIndex + offset, html);
			// Here offset grows positive: a 3-char code at 0..3 replaced by a 40-char tag makes
			// offset 37, so the next match in msg at 5..8 is replaced at 42..45.
			offset += html.length() - (endIndex - beginIndex);
		}
		return builder.toString();
	}

	/**
	 * 删除光标前的表情（整体删除）或字符；有选中内容时删除选中内容
	 * @param editTxt
	 *            编辑器
	 */
	public static void deleteFaceBeforeCursor(EditText editTxt)
	{
		Editable editable = editTxt.getText();
		// The copy is used only to locate image spans; every deletion goes to the live editable.
		SpannableStringBuilder builder = new SpannableStringBuilder(editable);
		ImageSpan[] imgSpans = builder.getSpans(0, builder.length(), ImageSpan.class);

		int selStart;
		int selEnd;
		// The names are crossed: selStart holds the selection end, which is where the cursor sits,
		// and selEnd holds the selection start.
		selStart = editTxt.getSelectionEnd();
		selEnd = editTxt.getSelectionStart();

		for (int i = 0; i < imgSpans.length; i++)
		{
			ImageSpan span = imgSpans[i];
			int spanStart = builder.getSpanStart(span);
			int spanEnd = builder.getSpanEnd(span);
			int spanLen = spanEnd - spanStart;

			// An image span ending exactly at the cursor is removed whole. Example: a face over
			// 5..8 with the cursor at 8 deletes 5..8. This check runs before the selection check,
			// so a selection ending right after a face removes only that face.
			if (spanEnd == selStart)
			{
				editable.delete(selStart - spanLen, selStart);
				return;
			}
		}

		// With a forward selection, the selected range is removed.
		if (selStart > selEnd)
		{
			editable.delete(selEnd, selStart);
		}
		else if (selEnd > 0)
		{
			// Otherwise one character before the cursor is removed; a cursor at 0 deletes nothing.
			editable.delete(selEnd - 1, selEnd);
		}
	}
	
	/**
	 * Each row is {drawable id, code, html tag}, and the table order sets the order of
	 * alternatives in both patterns.
	 */
	private void loadFaceTable(){
        Object[][] smilies = {
                {R.drawable.weixiao, "/微笑", "<img name=\"SystemFace\" src=\"../../image/face/weixiao.gif\" title=\"微笑\">"},
                {R.drawable.nanguo, "/难过", "<img name=\"SystemFace\" src=\"../../image/face/nanguo.gif\" title=\"难过\">"},
                {R.drawable.hanxiao, "/憨笑", "<img name=\"SystemFace\" src=\"../../image/face/hanxiao.gif\" title=\"憨笑\">"},
                {R.drawable.bishi, "/鄙视", "<img name=\"SystemFace\" src=\"../../image/face/bishi.gif\" title=\"鄙视\">"},
                {R.drawable.ciya, "/龇牙", "<img name=\"SystemFace\" src=\"../../image/face/ciya.gif\" title=\"龇牙\">"},
                {R.drawable.qinqin, "/亲亲", "<img name=\"SystemFace\" src=\"../../image/face/qinqin.gif\" title=\"亲亲\">"},
                {R.drawable.keai, "/可爱", "<img name=\"SystemFace\" src=\"../../image/face/keai.gif\" title=\"可爱\">"},
                {R.drawable.yinxian, "/阴险", "<img name=\"SystemFace\" src=\"../../image/face/yinxian.gif\" title=\"阴险\">"},
                {R.drawable.piezui, "/撇嘴", "<img name=\"SystemFace\" src=\"../../image/face/piezui.gif\" title=\"撇嘴\">"},
                {R.drawable.haqian, "/哈欠", "<img name=\"SystemFace\" src=\"../../image/face/haqian.gif\" title=\"哈欠\">"},
                {R.drawable.banguilian, "/扮鬼脸", "<img name=\"SystemFace\" src=\"../../image/face/banguilian.gif\" title=\"扮鬼脸\">"},
                {R.drawable.jingkong, "/惊恐", "<img name=\"SystemFace\" src=\"../../image/face/jingkong.gif\" title=\"惊恐\">"},
                {R.drawable.fendou, "/奋斗", "<img name=\"SystemFace\" src=\"../../image/face/fendou.gif\" title=\"奋斗\">"},
                {R.drawable.liulei, "/流泪", "<img name=\"SystemFace\" src=\"../../image/face/liulei.gif\" title=\"流泪\">"},
                {R.drawable.yun, "/晕", "<img name=\"SystemFace\" src=\"../../image/face/yun.gif\" title=\"晕\">"},
                {R.drawable.tanqi, "/叹气", "<img name=\"SystemFace\" src=\"../../image/face/tanqi.gif\" title=\"叹气\">"},
                {R.drawable.huaixiao, "/坏笑", "<img name=\"SystemFace\" src=\"../../image/face/huaixiao.gif\" title=\"坏笑\">"},
                {R.drawable.liuhan, "/流汗", "<img name=\"SystemFace\" src=\"../../image/face/liuhan.gif\" title=\"流汗\">"},
                {R.drawable.daku, "/大哭", "<img name=\"SystemFace\" src=\"../../image/face/daku.gif\" title=\"大哭\">"},
                {R.drawable.zhouma, "/咒骂", "<img name=\"SystemFace\" src=\"../../image/face/zhouma.gif\" title=\"咒骂\">"},
                {R.drawable.xiahu, "/吓", "<img name=\"SystemFace\" src=\"../../image/face/xiahu.gif\" title=\"吓\">"},
                {R.drawable.tushetou, "/吐舌头", "<img name=\"SystemFace\" src=\"../../image/face/tushetou.gif\" title=\"吐舌头\">"},
                {R.drawable.kunle, "/困", "<img name=\"SystemFace\" src=\"../../image/face/kunle.gif\" title=\"困\">"},
                {R.drawable.kelian, "/可怜", "<img name=\"SystemFace\" src=\"../../image/face/kelian.gif\" title=\"可怜\">"},
                {R.drawable.zhuakuang, "/抓狂", "<img name=\"SystemFace\" src=\"../../image/face/zhuakuang.gif\" title=\"抓狂\">"},
                {R.drawable.anwei, "/安慰", "<img name=\"SystemFace\" src=\"../../image/face/anwei.gif\" title=\"安慰\">"},
                {R.drawable.jingya, "/惊讶", "<img name=\"SystemFace\" src=\"../../image/face/jingya.gif\" title=\"惊讶\">"},
                {R.drawable.zaijian, "/再见", "<img name=\"SystemFace\" src=\"../../image/face/zaijian.gif\" title=\"再见\">"},
                {R.drawable.aoman, "/傲慢", "<img name=\"SystemFace\" src=\"../../image/face/aoman.gif\" title=\"傲慢\">"},
                {R.drawable.fadai, "/发呆", "<img name=\"SystemFace\" src=\"../../image/face/fadai.gif\" title=\"发呆\">"},
                {R.drawable.lenghan, "/冷汗", "<img name=\"SystemFace\" src=\"../../image/face/lenghan.gif\" title=\"冷汗\">"},
                {R.drawable.koubizi, "/抠鼻", "<img name=\"SystemFace\" src=\"../../image/face/koubizi.gif\" title=\"抠鼻\">"},
                {R.drawable.shuai, "/衰", "<img name=\"SystemFace\" src=\"../../image/face/shuai.gif\" title=\"衰\">"},
                {R.drawable.qiudale, "/糗大了", "<img name=\"SystemFace\" src=\"../../image/face/qiudale.gif\" title=\"糗大了\">"},
                {R.drawable.kuaikule, "/快哭了", "<img name=\"SystemFace\" src=\"../../image/face/kuaikule.gif\" title=\"快哭了\">"},
                {R.drawable.bailian, "/白眼", "<img name=\"SystemFace\" src=\"../../image/face/bailian.gif\" title=\"白眼\">"},
                {R.drawable.pubuhan, "/瀑布汗", "<img name=\"SystemFace\" src=\"../../image/face/pubuhan.gif\" title=\"瀑布汗\">"},
                {R.drawable.weiqu, "/委屈", "<img name=\"SystemFace\" src=\"../../image/face/weiqu.gif\" title=\"委屈\">"},
                {R.drawable.guzhang, "/鼓掌", "<img name=\"SystemFace\" src=\"../../image/face/guzhang.gif\" title=\"鼓掌\">"},
                {R.drawable.tu, "/吐", "<img name=\"SystemFace\" src=\"../../image/face/tu.gif\" title=\"吐\">"},
                {R.drawable.youhengheng, "/右哼哼", "<img name=\"SystemFace\" src=\"../../image/face/youhengheng.gif\" title=\"右哼哼\">"},
                {R.drawable.zuohengheng, "/左哼哼", "<img name=\"SystemFace\" src=\"../../image/face/zuohengheng.gif\" title=\"左哼哼\">"},
                {R.drawable.cahan, "/擦汗", "<img name=\"SystemFace\" src=\"../../image/face/cahan.gif\" title=\"擦汗\">"},
                {R.drawable.haixiu, "/害羞", "<img name=\"SystemFace\" src=\"../../image/face/haixiu.gif\" title=\"害羞\">"},
                {R.drawable.shula, "/输啦", "<img name=\"SystemFace\" src=\"../../image/face/shula.gif\" title=\"输啦\">"},
                {R.drawable.se, "/色", "<img name=\"SystemFace\" src=\"../../image/face/se.gif\" title=\"色\">"},
                {R.drawable.wuzui, "/捂嘴", "<img name=\"SystemFace\" src=\"../../image/face/wuzui.gif\" title=\"捂嘴\">"},
                {R.drawable.yiwen, "/疑问", "<img name=\"SystemFace\" src=\"../../image/face/yiwen.gif\" title=\"疑问\">"},
                {R.drawable.fanu, "/发怒", "<img name=\"SystemFace\" src=\"../../image/face/fanu.gif\" title=\"发怒\">"},
                {R.drawable.hai, "/嗨", "<img name=\"SystemFace\" src=\"../../image/face/hai.gif\" title=\"嗨\">"},
                {R.drawable.ganga, "/尴尬", "<img name=\"SystemFace\" src=\"../../image/face/ganga.gif\" title=\"尴尬\">"},
                {R.drawable.aixin, "/爱心", "<img name=\"SystemFace\" src=\"../../image/face/aixin.gif\" title=\"爱心\">"},
                {R.drawable.kulou, "/骷髅", "<img name=\"SystemFace\" src=\"../../image/face/kulou.gif\" title=\"骷髅\">"},
                {R.drawable.shandian, "/闪电", "<img name=\"SystemFace\" src=\"../../image/face/shandian.gif\" title=\"闪电\">"},
                {R.drawable.baofa, "/爆发", "<img name=\"SystemFace\" src=\"../../image/face/baofa.gif\" title=\"爆发\">"},
                {R.drawable.xiuse, "/羞", "<img name=\"SystemFace\" src=\"../../image/face/xiuse.gif\" title=\"羞\">"},
                {R.drawable.yaotou, "/摇头", "<img name=\"SystemFace\" src=\"../../image/face/yaotou.gif\" title=\"摇头\">"},
                {R.drawable.tian, "/舔", "<img name=\"SystemFace\" src=\"../../image/face/tian.gif\" title=\"舔\">"},
                {R.drawable.wunai, "/无奈", "<img name=\"SystemFace\" src=\"../../image/face/wunai.gif\" title=\"无奈\">"},
                {R.drawable.jiayou, "/加油", "<img name=\"SystemFace\" src=\"../../image/face/jiayou.gif\" title=\"加油\">"}
                
            };
        // All rows become one array, so the table forms a single group.
        FaceEntry[] faces = new FaceEntry[smilies.length];
        for (int i = 0; i < smilies.length; i++)
        {
        	// A row whose items are not Integer, String, String throws ClassCastException during
        	// class load, because this runs from the static instance's constructor.
        	faces[i] = new FaceEntry((Integer) smilies[i][0], (String) smilies[i][1], (String) smilies[i][2]);
            
        }
        this.faceGroups.add(faces);
	}
}

/*
 * Builds a single line-wrapped, clickable run of policy links for an about view, with separator
 * glyphs and optional tag badges drawn as bitmaps. getInstance creates one shared builder that
 * keeps the application context. It also keeps the last items, separator and view, so
 * getAgreementText can rebuild the text later. buildAgreementText first joins the item texts and
 * records each item's range. It then walks the items, measuring widths against the view's usable
 * width and inserting newlines, separator placeholders and tag placeholders, with a running offset
 * that keeps each range pointing at its moved text. A parallel plain string is kept with the real
 * separator and tag text, and each item gets a link span from the factory in factoryRef or from a
 * fallback that opens the URL.
 */
package com.torviria.widget.about;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 关于页Span构建器 单例模式 设计要点：
 * 1. 同步机制：使用synchronized保证单例创建的线程安全
 * 2. 内存管理：使用WeakReference避免持有View导致的内存泄漏
 * 3. 资源释放：提供clearReferences方法清理资源
 * 4. 回调接口：支持跳转链接的自定义回调
 */
public final class AboutSpanBuilder {
    // 单例创建后置为true
    public static volatile boolean enabled;
    // 单例模式实例
    public static volatile AboutSpanBuilder instance;
    /**
     * Application context taken in the constructor, so the shared instance holds no activity; used
     * for resources, strings, display metrics and starting the fallback link activity.
     */
    public final Context appContext;
    // 用于判断是否需要展示标签，默认不展示
    public boolean tagEnabled = false;
    // 当前构建的精品应用政策列表
    public List<AboutItem> items;
    // 使用弱引用持有View，避免内存泄漏
    public WeakReference<VAboutView> viewRef;
    // 分隔符
    public String separator;
    // 精品应用政策链接 - 纯文本形式
    public String plainText = "";
    // 使用弱引用持有跳转链接的回调
    public WeakReference<LinkSpanFactory> factoryRef;
    // 文本着色
    public int linkColor;

    /**
     * When true, separators use the light color whatever the night mode is; tag colors never read
     * this flag.
     */
    public boolean darkBackground = false;

    /**
     * Also sets the static enabled flag, so isEnabled reports true once any builder has been
     * constructed; links default to blue until linkColor is changed.
     */
    public AboutSpanBuilder(Context context) {
        this.appContext = context.getApplicationContext();
        this.linkColor = Color.BLUE;
        enabled = true;
    }

    /**
     * Read by the fallback ClickableSpan on every redraw, so changing linkColor after a build
     * recolors those spans the next time they draw.
     */
    public static int getLinkColor(AboutSpanBuilder builder) {
        return builder.linkColor;
    }

    /**
     * Lets the fallback span reach the application context when it starts the VIEW activity.
     */
    public static Context getAppContext(AboutSpanBuilder builder) {
        return builder.appContext;
    }

    // 获取单例实例
    public static AboutSpanBuilder getInstance(Context context) {
        // Double-checked locking; the volatile field makes the unlocked first read see a fully
        // built object. Only the first caller's context is used; contexts passed later are
        // ignored.
        if (instance == null) {
            synchronized (AboutSpanBuilder.class) {
                if (instance == null) {
                    instance = new AboutSpanBuilder(context);
                }
            }
        }
        return instance;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取标签显示状态
     * @param context 上下文对象
     * @return 是否显示标签
     */
    public static boolean isTagVisible(Context context) {
        // A null context gives false; a missing key defaults to true. buildAgreementText reads the
        // tagEnabled field, not this method.
        if (context == null) return false;
        
        SharedPreferences prefs = context.getSharedPreferences("protocol_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("is_tag_visible", true);
    }

    /**
     * 构建精品应用政策文本
     * @param items 精品应用政策列表
     * @param separator 分隔符
     * @param view 精品应用政策视图
     * @return 构建好的SpannableStringBuilder，参数无效时返回空字符串
     */
    public CharSequence buildAgreementText(List<AboutItem> items, String separator, VAboutView view) {
        // On invalid input it returns early, before the stored items, separator and view reference
        // are replaced, so an earlier build's state stays in place.
        if (items == null || items.isEmpty() || TextUtils.isEmpty(separator) || view == null) {
            return "";
        }

        // Saved so getAgreementText can rebuild with the same items, for example once the view has
        // a real width.
        this.items = items;
        this.separator = separator;
        this.viewRef = new WeakReference<>(view);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // 添加链接 - 收集所有项目范围
        List<AboutItemRange> itemRanges = new ArrayList<>();
        // Shadows the plainText field; mirrors builder but holds the full separator and tag
        // strings where builder has one placeholder character, with plainExtra giving how far
        // ahead it runs.
        StringBuilder plainText = new StringBuilder();

        // The view reference was just set, so get() returns the view here; the view must return a
        // non-null TextView.
        TextView agreementPolicyView = viewRef.get().getAgreementPolicyView();

        TextPaint paint = agreementPolicyView.getPaint();
        // Usable width, for example 1000 wide with 40 padding on each side gives 920; before
        // layout the width is 0 and the screen width minus the same paddings is used instead.
        int agreementPolicyWidth = agreementPolicyView.getWidth() - agreementPolicyView.getPaddingLeft() - agreementPolicyView.getPaddingRight();
        // 如果未初始化TextView布局，则使用屏幕宽度减去左右padding近似
        int agreementPolicyDesiredWidth = agreementPolicyWidth <= 0
                ? (appContext.getResources().getDisplayMetrics().widthPixels
                - agreementPolicyView.getPaddingLeft() - agreementPolicyView.getPaddingRight())
                : agreementPolicyWidth;
        // Separator bitmaps take this line height, so they sit level with the text line.
        int handlerLineHeight = agreementPolicyView.getLineHeight();
        // First pass joins the texts with no separators and records ranges; "Terms" then "Privacy"
        // give [0,5) and [5,12).
        for (int i = 0; i < items.size(); i++) {
            AboutItem item = items.get(i);
            int start = builder.length();
            builder.append(item.text);
            int end = builder.length();

            itemRanges.add(new AboutItemRange(item, start, end));

            plainText.append(item.text);
        }

        // 当前行已用宽度，用于判断在一行内是否能放下多个连续项（包含分隔符）
        float currentLineUsed = 0f;
        // 上一项已拆分换行，需要在下一项开头插入换行符
        boolean justBreakDueToWrap = false;
        // Characters inserted into builder so far before the current item; adding it to a recorded
        // range finds the item now. One separator placeholder plus one newline gives offset 2,
        // moving [5,12) to [7,14).
        int offset = 0;
        // 纯文本相对builder多出的字符数（标签文字与分隔符在纯文本中可能多于1个字符）
        int plainExtra = 0;
        // 待处理的分隔符（当前行放不下分隔符时，把分隔符放到下一项的开头）
        boolean pendingPrecedeTouch = false;
        // Width of the separator that did not fit after the previous item, kept for placing it
        // before this one.
        float pendingPrecedeWidth = 0f;
        // 处理每个项目
        for (int index = 0; index < itemRanges.size(); index++) {
            AboutItemRange itemRange = itemRanges.get(index);
            AboutItem item = itemRange.item;
            int start = itemRange.start;
            int baseEnd = itemRange.end;
            int adjustedStart = start + offset;
            int adjustedEnd = baseEnd + offset;
            // 上一项已拆分换行，在本项开头插入换行符
            if (justBreakDueToWrap) {
                // 从adjustedStart处，插入换行符
                builder.insert(adjustedStart, "\n");
                // The same newline goes into plainText shifted by plainExtra, so both strings
                // break at the same spot.
                plainText.insert(adjustedStart + plainExtra, "\n");
                offset++;
                adjustedStart++;
                adjustedEnd++;
                currentLineUsed = 0f;
                justBreakDueToWrap = false;
            }

            // 上一项结束后放不下分隔符，则在当前项开头先绘制分隔符；分隔符与当前项放不下时先换行
            if (pendingPrecedeTouch) {
                // The current item's width decides whether the deferred separator and the item
                // share the current line.
                float currentItemWidth = measureWidth(builder.subSequence(adjustedStart, adjustedEnd), paint);
                // With 920 usable, 880 used, a 20-wide separator and a 60-wide item, 80 exceeds
                // the 40 left, so the else branch starts a new line.
                boolean canFitPrecedeAndCurrent = (pendingPrecedeWidth + currentItemWidth) <= (agreementPolicyDesiredWidth - currentLineUsed);
                
                if (canFitPrecedeAndCurrent) {
                    // 能放下，在当前行绘制分隔符
                    Drawable drawable = createLabelDrawable(separator, handlerLineHeight, /* withMargin */ true);
                    // U+FFFC is one placeholder character whose glyph the ImageSpan replaces with
                    // the drawable, aligned to the line bottom.
                    SpannableString precedeSpannable = new SpannableString("\uFFFC");
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    precedeSpannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.insert(adjustedStart, precedeSpannable);
                    plainText.insert(adjustedStart + plainExtra, separator);
                    // builder gains one character and plainText gains the whole separator, so
                    // plainExtra grows by length minus one: 0 for "|", 2 for a three-character
                    // separator.
                    plainExtra += separator.length() - 1;
                    offset += precedeSpannable.length();
                    adjustedStart += precedeSpannable.length();
                    adjustedEnd += precedeSpannable.length();
                    // The separator joins the current line, so its width adds to the used width.
                    currentLineUsed += pendingPrecedeWidth;
                } else {
                    // 放不下，需要换行
                    builder.insert(adjustedStart, "\n");
                    plainText.insert(adjustedStart + plainExtra, "\n");
                    offset++;
                    adjustedStart++;
                    adjustedEnd++;
                    
                    // 在新行开头绘制分隔符
                    Drawable drawable = createLabelDrawable(separator, handlerLineHeight, /* withMargin */ true);
                    SpannableString precedeSpannable = new SpannableString("\uFFFC");
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    precedeSpannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.insert(adjustedStart, precedeSpannable);
                    plainText.insert(adjustedStart + plainExtra, separator);
                    plainExtra += separator.length() - 1;
                    offset += precedeSpannable.length();
                    adjustedStart += precedeSpannable.length();
                    adjustedEnd += precedeSpannable.length();
                    // The new line so far holds only the separator.
                    currentLineUsed = pendingPrecedeWidth;
                }
                pendingPrecedeTouch = false;
            }

            // 获取当前子串
            CharSequence segment = builder.subSequence(adjustedStart, adjustedEnd);

            // 计算文本宽度（包含可能存在的ReplacementSpan的尺寸）
            float segmentWidth = this.measureWidth(segment, paint);

            // 根据标签开关、政策类型和系统版本决定是否需要标签
            boolean needTag = this.tagEnabled && 
                (item.isPrivate && !VReflectionUtils.isOverSeas() && (VRomVersionUtils.getMergedRomVersion(appContext) >= 16.0F));
            String tagText = appContext.getString(AboutString.about_tag_str);
            int tagWidth = 0;
            if (needTag) {
                // 左右内边距与外边距各4dp
                tagWidth = createTagDrawable(tagText, getFontHeight(agreementPolicyView), dpToPx(4)).getIntrinsicWidth();
            }

            // 是否存在下一项（若存在则需要在两项之间插入一个分隔符）
            boolean hasNext = (index < itemRanges.size() - 1);
            // 分隔符的测量
            float precedeWidth = 0f;
            if (hasNext) {
                // After a tagged item the separator is built without margin, giving 4dp on one
                // side only next to the tag's own side margin; the last item gets no separator, so
                // its width stays 0.
                Drawable precedeDrawable = createLabelDrawable(separator, handlerLineHeight, !needTag);
                precedeWidth = precedeDrawable.getIntrinsicWidth();
            }
            // 当前项 + 标签的宽度，处理后表示当前行已用宽度
            float lineWidth = segmentWidth + tagWidth;
            // 当前项 + 标签 + 分隔符（最后一项不含分隔符）
            float totalWithPrecede = lineWidth + (hasNext ? precedeWidth : 0);
            float maxWidth = agreementPolicyDesiredWidth;
            // Three cases: the item, tag and separator fit in what is left of the line; the item
            // fits a whole line but not the remainder, so it moves down; or the item plus tag is
            // wider than a full line and is split inside.
            if (totalWithPrecede > maxWidth - currentLineUsed) {
                if (lineWidth > maxWidth) {
                    // 当前项目超长，需要内部拆分；计算需要多少行
                    int originalLines = (int) Math.ceil(segmentWidth / maxWidth);
                    lineWidth = segmentWidth % maxWidth;
                    if (lineWidth == 0f) {
                        // 剩余宽度正好为0，说明最后一行放满
                        lineWidth = maxWidth;
                    }
                    for (int lineNum = 0; lineNum < originalLines - 1; lineNum++) {
                        // Each pass searches from the item's start to its current end, which grows
                        // with every inserted newline.
                        int breakIndex = findBreakIndex(builder, adjustedStart, adjustedEnd, paint, agreementPolicyDesiredWidth);
                        // A break at either edge of the item is not inserted, so a failed search
                        // adds nothing.
                        if (breakIndex > adjustedStart && breakIndex < adjustedEnd) {
                            builder.insert(breakIndex, "\n");
                            plainText.insert(breakIndex + plainExtra, "\n");
                            offset++;
                            adjustedEnd++;
                        }
                    }
                    if (needTag) {
                        // 检查最后一行是否能放下标签
                        lineWidth += tagWidth;
                        if (lineWidth > maxWidth) {
                            // 最后一行放不下标签，需要额外换一行
                            builder.insert(adjustedEnd, "\n");
                            plainText.insert(adjustedEnd + plainExtra, "\n");
                            offset++;
                            adjustedEnd++;
                            lineWidth = tagWidth;
                        }
                    }
                    // The next item must begin on a fresh line, since this item's width tracking
                    // covers only its last line.
                    justBreakDueToWrap = true;
                } else {
                    // 项本身能放下，只是当前行剩余宽度不足，放到下一行开头
                    builder.insert(adjustedStart, "\n");
                    plainText.insert(adjustedStart + plainExtra, "\n");
                    offset++;
                    adjustedStart++;
                    adjustedEnd++;
                }
            } else {
                // 可以放下整项（含分隔符），更新行内已用宽度
                lineWidth = currentLineUsed + lineWidth;
            }

            // 在当前项末尾插入标签
            if (needTag) {
                int textHeight = getFontHeight(agreementPolicyView);
                Drawable tagDrawable = createTagDrawable(tagText, textHeight, dpToPx(4));
                tagDrawable.setBounds(0, 0, tagWidth, tagDrawable.getIntrinsicHeight());
                // The tag is one placeholder character at the item's end, drawn through the
                // AccountEventDispatcher span built from the tag drawable; plainText gets the real
                // tag text at the same place.
                builder.insert(adjustedEnd, "\uFFFC");
                AccountEventDispatcher tagSpan = new AccountEventDispatcher(tagDrawable);
                builder.setSpan(tagSpan, adjustedEnd, adjustedEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 插入了1个占位字符
                offset += 1;
                plainText.insert(adjustedEnd + plainExtra, tagText);
                plainExtra += tagText.length() - 1;
                // The item now ends after the tag, so the link span below covers the tag as well.
                adjustedEnd += 1; // 向前推进以补偿
            }

            // With a tag the link runs to adjustedEnd, past the tag placeholder; otherwise it ends
            // at the recorded item end shifted by offset.
            setLinkSpan(builder, adjustedStart, needTag ? adjustedEnd : (itemRange.end + offset), item.url, needTag);

            // 在跳转项之间添加分隔符
            if (hasNext) {
                // A separator that does not fit is deferred; continue skips the update at the
                // loop's end, which is why currentLineUsed is set here.
                if (precedeWidth > (maxWidth - lineWidth)) {
                    // 当前行放不下分隔符，留到下一项开头处理
                    pendingPrecedeWidth = precedeWidth;
                    currentLineUsed = lineWidth;
                    pendingPrecedeTouch = true;
                    continue;
                }
                // 当前行能放下分隔符，直接绘制并累加到当前行
                Drawable precedeDrawable = createLabelDrawable(separator, handlerLineHeight, !needTag);
                SpannableString precedeSpannable = new SpannableString("\uFFFC");
                precedeDrawable.setBounds(0, 0, precedeDrawable.getIntrinsicWidth(), precedeDrawable.getIntrinsicHeight());
                precedeSpannable.setSpan(new ImageSpan(precedeDrawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int insertPos = adjustedEnd; // 插入在当前项末尾
                builder.insert(insertPos, precedeSpannable);
                plainText.insert(insertPos + plainExtra, separator);
                plainExtra += separator.length() - 1;
                offset += precedeSpannable.length();
                // 行内累计分隔符宽度
                lineWidth += precedeWidth;
            }
            // Carries this line's used width into the next item's fit checks.
            currentLineUsed = lineWidth;
        }

        // 保存文本内容
        this.plainText = plainText.toString();

        return builder;
    }

    public final int getFontHeight(TextView tv) {
        // Returns 0 for a null view; otherwise ascent-to-descent height rounded up, used as the
        // tag bitmap height, while separators use line height.
        if (tv == null) return 0;
        Paint.FontMetrics fm = tv.getPaint().getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }


    /**
     * 清理资源，避免内存泄漏
     */
    public void clearReferences() {
        // After clearing, setLinkSpan falls back to its own span until a factory reference is set
        // again; items and separator stay stored for getAgreementText.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if (factoryRef != null) {
            factoryRef.clear();
            factoryRef = null;
        }
    }

    /**
     * 创建分隔符Drawable（"|"绘制为竖线，其它绘制为文字）
     */
    public final Drawable createLabelDrawable(String labelText, int height, boolean withMargin) {
        // "|" becomes a 1dp by 10dp bar centered vertically; any other text is drawn at 12sp.
        // Width is the horizontal space plus the glyph: at density 2, with margin 8+8+2 = 18px for
        // "|".
        int paddingHorizontal = dpToPx(4);  // 左右填充4dp
        // In right-to-left layouts the glyph is placed from the right edge, mirroring the margin.
        boolean isRtl = appContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int leftMargin = withMargin ? paddingHorizontal : 0;
        // 带外边距时两侧各留4dp，否则只留一侧
        int horizontalSpace = withMargin ? paddingHorizontal * 2 : paddingHorizontal;
        Bitmap bitmap;
        if ("|".equals(labelText)) {
            int charWidth = dpToPx(1); // 竖线宽度
            int charHeight = dpToPx(10); // 竖线控制在10dp高度
            int drawableWidth = horizontalSpace + charWidth;
            bitmap = Bitmap.createBitmap(drawableWidth, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            android.graphics.Paint fillPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            // A dark background, or night mode, picks the lighter color; otherwise the darker one
            // is used.
            if (darkBackground) {
                fillPaint.setColor(Color.parseColor("#73FFFFFF"));
            } else {
                fillPaint.setColor(VNightModeUtils.isNightMode(appContext) ? Color.parseColor("#73FFFFFF") : Color.parseColor("#4D000000"));
            }
            // Without margin leftMargin is 0, so the glyph sits at the leading edge and the 4dp
            // space trails it.
            int startX = isRtl ? (drawableWidth - leftMargin - charWidth) : leftMargin;
            // If the line height is under 10dp, startY goes negative and the bitmap clips the bar.
            int startY = (height - charHeight) / 2;
            canvas.drawRect(startX, startY, startX + charWidth, startY + charHeight, fillPaint);
        } else {
            // 创建画笔
            Paint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            
            // 设置颜色
            if (darkBackground) {
                paint.setColor(Color.parseColor("#99FFFFFF")); // 亮色字体
            } else {
                paint.setColor(VNightModeUtils.isNightMode(appContext) ? Color.parseColor("#99FFFFFF") : Color.parseColor("#78000000"));
            }
            
            // 设置文字大小 - 12sp
            float textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    12,
                    appContext.getResources().getDisplayMetrics()
            );
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            
            // 测量文本宽度
            float textWidth = paint.measureText(labelText);
            
            // 计算内容区域尺寸
            int width = (int) (horizontalSpace + textWidth);
            
            // 创建最终位图
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            
            // 绘制文本
            float textX = isRtl ? (width - leftMargin - textWidth) : leftMargin;
            float textY = (float) height / 2;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Moving the baseline by half of ascent plus descent centers the glyph box in the
            // bitmap height.
            textY -= (fm.ascent + fm.descent) / 2;
            
            canvas.drawText(labelText, textX, textY, paint);
        }
        
        // 创建最终Drawable
        Drawable drawable = new BitmapDrawable(appContext.getResources(), bitmap);
        // Bounds match the bitmap size; callers set them again before using it in a span.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        
        return drawable;
    }

    /**
     * 创建标签Drawable（圆角矩形背景）
     */
    public final Drawable createTagDrawable(String tagText, int targetHeightPx, int tagSideMarginPx) {
        // Tag width is text plus padding and margin on both sides; the background is drawn inside
        // the margins, so they stay transparent. At density 2, 40px text gives 40+16+16 = 72px,
        // with the background from 8 to 64.
        int paddingHorizontal = dpToPx(4); // 水平内边距
        int cornerRadiusPx = dpToPx(4); // 圆角半径

        Paint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Weight 500 at 10sp; the text color follows night mode and ignores darkBackground.
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, 500));
        paint.setTextSize(android.util.TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10, appContext.getResources().getDisplayMetrics()
        ));
        paint.setColor(Color.parseColor(VNightModeUtils.isNightMode(appContext) ? "#EF5F5A" : "#ED4D47"));

        float textWidth = paint.measureText(tagText);
        int tagWidth = (int) (textWidth + paddingHorizontal * 2 + tagSideMarginPx * 2);

        int bitmapHeight = targetHeightPx;
        Bitmap bitmap = Bitmap.createBitmap(tagWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(VNightModeUtils.isNightMode(appContext) ? "#26EF5F5A" : "#26ED4D47"));
        bg.setCornerRadius(cornerRadiusPx);
        bg.setBounds(tagSideMarginPx, 0, tagWidth - tagSideMarginPx, bitmapHeight);
        bg.draw(canvas);

        android.graphics.Paint.FontMetrics fm = paint.getFontMetrics();
        float textX = tagSideMarginPx + paddingHorizontal;
        float textY = (bitmapHeight / 2f) - (fm.ascent + fm.descent) / 2;
        canvas.drawText(tagText, textX, textY, paint);

        // No bounds are set here; the caller sets them before inserting the tag.
        BitmapDrawable drawable = new BitmapDrawable(appContext.getResources(), bitmap);
        return drawable;
    }

    /**
     * dp转px
     */
    public final int dpToPx(float dp) {
        // The cast truncates toward zero: 4dp at density 2.75 gives 11px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                appContext.getResources().getDisplayMetrics());
    }

    // 二分搜索寻找最佳断点
    public final int findBreakIndex(CharSequence text, int start, int end, TextPaint paint, int maxWidth) {
        // 设置搜索边界
        int actualStart = Math.max(0, start);
        int actualEnd = Math.min(end, text.length());
        // An empty or reversed range returns start, which the caller's guard rejects, so nothing
        // is inserted.
        if (actualStart >= actualEnd) return actualStart;
        
        // Binary search over end positions, measuring from actualStart. With ten-pixel characters,
        // range [0,8) and max 35, the probes are 4 (40, too wide), 2 (20) and 3 (30), so pos ends
        // at 3.
        int left = actualStart;
        int right = actualEnd;
        int pos = (left + right) / 2; // 默认中间位置

        // 二分法找到最接近maxWidth的位置
        while (left < right && left < text.length() && right <= text.length()) {
            pos = (left + right) / 2;
            if (Layout.getDesiredWidth(text, actualStart, pos, paint) <= maxWidth) left = pos + 1;
            else right = pos;
        }
        
        // 确保位置不越界
        if (pos >= text.length()) pos = text.length() - 1;

        // 优先按标点/空白向后回退，寻找自然断点
        for (int i = Math.min(pos, text.length() - 1); i > actualStart; i--) {
            char ch = text.charAt(i);
            if (Character.isWhitespace(ch) || ch == ',' || ch == '.' || ch == ';' || ch == '，' || ch == '。' || ch == '；') {
                return i; // 返回分隔符位置，换行符将插在该字符之前
            }
        }

        // 如果向后回退找不到，则向前搜索，避免将文字按每个字切行
        for (int i = Math.min(pos, text.length() - 1); i < actualEnd - 1; i++) {
            char ch = text.charAt(i);
            if (Character.isWhitespace(ch) || ch == ',' || ch == '.' || ch == ';' || ch == '，' || ch == '。' || ch == '；') {
                return i; // 换行符将插在该分隔符之前
            }
        }

        // 最终兜底：返回当前位置（限制在边界内）
        return Math.min(pos, text.length() - 1);
    }

    // 精确测量文本宽度（包含ReplacementSpan尺寸）
    public final float measureWidth(CharSequence text, TextPaint paint) {
        // Unspanned text is measured directly; spanned text is summed as plain runs plus each
        // ReplacementSpan's reported size.
        if (!(text instanceof Spanned)) {
            return paint.measureText(text, 0, text.length());
        }

        // 使用ReplacementSpan来近似识别图标Span
        Spanned spanned = (Spanned) text;
        ReplacementSpan[] replaces = spanned.getSpans(0, text.length(), ReplacementSpan.class);
        // No replacement spans means the paint measures the whole text, as for unspanned text.
        if (replaces.length == 0) {
            return paint.measureText(text, 0, text.length());
        }

        float total = 0f;
        int cursor = 0;
        for (ReplacementSpan rs : replaces) {
            int s = spanned.getSpanStart(rs);
            int e = spanned.getSpanEnd(rs);
            
            // 测量Span之前的普通文本
            if (s > cursor) {
                total += paint.measureText(text, cursor, s);
            }
            // 获取 ReplacementSpan 的尺寸
            int size = rs.getSize(paint, spanned, s, e, null);
            total += size;
            cursor = e;
        }
        // 测量最后一个Span之后的文本
        if (cursor < text.length()) {
            total += paint.measureText(text, cursor, text.length());
        }
        return total;
    }

    /**
     * 获取精品应用政策文本
     * @param view 精品应用政策视图
     * @return 构建好的精品应用政策文本
     */
    public CharSequence getAgreementText(VAboutView view) {
        // Returns empty until one build has stored items and a separator, then rebuilds against
        // the given view.
        if (this.items == null || this.separator == null) {
            return "";
        }

        return buildAgreementText(this.items, this.separator, view);
    }

    /**
     * 链接点击事件工厂接口
     * 用于创建ClickableSpan实例
     */
    public interface LinkSpanFactory {
        /**
         * Receives the item's URL and whether a tag was appended to it.
         */
        ClickableSpan createSpan(String url, boolean hasTag);
    }

    // 根据跳转链接设置点击事件
    public final void setLinkSpan(SpannableStringBuilder str, int istart, int iend, String url, boolean hasTag) {
        // An empty or out-of-range span range is skipped silently, with no span attached.
        if (istart >= 0 && iend > istart && iend <= str.length()) {
            // The factory is read for each link, so one set or cleared between builds takes effect
            // at once.
            LinkSpanFactory factory = this.factoryRef == null ? null : this.factoryRef.get();
            ClickableSpan span;
            if (factory != null) {
                span = factory.createSpan(url, hasTag);
            } else {
                span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The NEW_TASK flag is needed because the activity is started from the
                        // application context, not an activity.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getAppContext(AboutSpanBuilder.this).startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Link color is read at draw time and the underline is turned off.
                        super.updateDrawState(ds);
                        ds.setColor(getLinkColor(AboutSpanBuilder.this));
                        ds.setUnderlineText(false);
                    }
                };
            }

            // Exclusive at both ends, so text later inserted at a link's edges, such as separators
            // or newlines, stays outside it.
            str.setSpan(span, istart, iend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}

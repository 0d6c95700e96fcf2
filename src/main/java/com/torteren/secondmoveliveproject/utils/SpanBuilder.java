/*
 * Builds styled text in segments. create starts the first segment; appendText and applyTo first
 * close the pending segment by appending its text to a SpannableStringBuilder and attaching every
 * span whose setting is active. Each setting is cleared once applied, so a style covers only the
 * segment it was set for. applyTo then writes the accumulated text to a TextView. foregroundColor
 * and relativeSize are public fields that callers can set directly between calls.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * 为字符串设置不同的格式，如：颜色，粗体，斜体等。
 *
 */
public final class SpanBuilder {

    /**
     * 初始构造
     * @param cs
     * @param context
     */
    public static Builder create(CharSequence cs, Context context) {
        // Each call returns a new Builder, and builders share no state.
        return new Builder(cs, context);
    }

    /**
     * 建造者模式构造
     *
     */
    public static final class Builder {
        private Context context;
        private CharSequence text;

        private SpannableStringBuilder spannable;

        /**
         * Sentinel meaning "no color set" for foregroundColor, backgroundColor and quoteColor; a
         * caller color equal to this exact value is treated as unset and skipped.
         */
        private int defaultValue = 0x12000000;

        /**
         * Most spans use these flags, which are reset to SPAN_EXCLUSIVE_EXCLUSIVE after each
         * segment; quote and bullet spans pass 0 instead.
         */
        private int spanFlags;

        /**
         * Public, so callers can set it before the next appendText or applyTo; it returns to
         * defaultValue once applied.
         */
        public int foregroundColor;
        private int backgroundColor;

        private boolean hasLeadingMargin;
        private int leadingMarginRest;
        private int leadingMarginFirst;

        private int quoteColor;

        private boolean hasBullet;
        private int bulletGapWidth;
        private int bulletColor;

        /**
         * -1 means unset; any other value, such as 1.5f, scales the current segment's text size
         * and is then reset to -1.
         */
        public float relativeSize;
        private float scaleX;

        private boolean hasStrikethrough;

        private boolean hasUnderline;

        private boolean hasSuperscript;
        private boolean hasSubscript;

        private boolean bold;
        private boolean italic;
        private boolean boldItalic;

        private String typefaceFamily;

        private Layout.Alignment alignment;

        private boolean hasBitmap;
        private boolean hasDrawable;
        private boolean hasUri;
        private boolean hasResourceId;
        private Bitmap bitmap;
        private Drawable drawable;
        private Uri uri;
        private int resourceId;

        private ClickableSpan clickableSpan;
        private String url;

        private boolean hasBlur;
        private float radius;
        private BlurMaskFilter.Blur blurStyle;

        /**
         * The first segment's text is only held here; nothing enters spannable until applySpans
         * runs.
         */
        private Builder(CharSequence cs, Context context) {
            this.context = context;
            text = cs;

            spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            foregroundColor = defaultValue;
            backgroundColor = defaultValue;
            quoteColor = defaultValue;

            relativeSize = -1f;
            scaleX = -1f;

            spannable = new SpannableStringBuilder();
        }

        /**
         * Closes the current segment with its styles and makes cs the next pending segment, so
         * styles set after this call apply to cs.
         */
        public Builder appendText(CharSequence cs) {
            applySpans();
            text = cs;
            return this;
        }

        /**
         * Appends the pending segment so the last text passed in appears. Because text is not
         * cleared, calling this twice appends the same text a second time.
         */
        public void applyTo(TextView tv) {
            applySpans();
            // With a null TextView the segment is still appended; only setText is skipped.
            if (tv != null) {
                tv.setText(spannable);
            }
        }

        private void applySpans() {
            // start and end mark the text just appended: with 5 characters already present and
            // "abc" appended, the spans cover 5 to 8.
            int start = spannable.length();
            spannable.append(text);
            int end = spannable.length();
            // Apply spans.
            if (foregroundColor != defaultValue) {
                spannable.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
                foregroundColor = defaultValue;
            }
            if (backgroundColor != defaultValue) {
                spannable.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
                backgroundColor = defaultValue;
            }
            if (hasLeadingMargin) {
                spannable.setSpan(new LeadingMarginSpan.Standard(leadingMarginFirst, leadingMarginRest), start, end, spanFlags);
                hasLeadingMargin = false;
            }
            if (quoteColor != defaultValue) {
                spannable.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = defaultValue;
            }
            if (hasBullet) {
                spannable.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
                hasBullet = false;
            }
            if (relativeSize != -1f) {
                spannable.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
                relativeSize = -1f;
            }
            if (scaleX != -1f) {
                spannable.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
                scaleX = -1f;
            }
            if (hasStrikethrough) {
                spannable.setSpan(new StrikethroughSpan(), start, end, spanFlags);
                hasStrikethrough = false;
            }
            if (hasUnderline) {
                spannable.setSpan(new UnderlineSpan(), start, end, spanFlags);
                hasUnderline = false;
            }
            if (hasSuperscript) {
                spannable.setSpan(new SuperscriptSpan(), start, end, spanFlags);
                hasSuperscript = false;
            }
            if (hasSubscript) {
                spannable.setSpan(new SubscriptSpan(), start, end, spanFlags);
                hasSubscript = false;
            }
            if (bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
                bold = false;
            }
            if (italic) {
                spannable.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
                italic = false;
            }
            if (boldItalic) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
                boldItalic = false;
            }
            if (typefaceFamily != null) {
                spannable.setSpan(new TypefaceSpan(typefaceFamily), start, end, spanFlags);
                typefaceFamily = null;
            }
            if (alignment != null) {
                spannable.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
                alignment = null;
            }
            // Only one image span is set per segment, chosen in the order bitmap, drawable, Uri,
            // resource id. Any lower-priority image that was also set keeps its flag and carries
            // into the next segment.
            if (hasBitmap || hasDrawable || hasUri || hasResourceId) {
                if (hasBitmap) {
                    // ImageSpan draws in place of the segment's characters, so the segment text
                    // acts as a placeholder of its own length.
                    spannable.setSpan(new ImageSpan(context, bitmap), start, end, spanFlags);
                    bitmap = null;
                    hasBitmap = false;
                } else if (hasDrawable) {
                    spannable.setSpan(new ImageSpan(drawable), start, end, spanFlags);
                    drawable = null;
                    hasDrawable = false;
                } else if (hasUri) {
                    spannable.setSpan(new ImageSpan(context, uri), start, end, spanFlags);
                    uri = null;
                    hasUri = false;
                } else {
                    spannable.setSpan(new ImageSpan(context, resourceId), start, end, spanFlags);
                    resourceId = 0;
                    hasResourceId = false;
                }
            }
            // The caller's ClickableSpan object is attached to this segment only and then
            // released.
            if (clickableSpan != null) {
                spannable.setSpan(clickableSpan, start, end, spanFlags);
                clickableSpan = null;
            }
            if (url != null) {
                spannable.setSpan(new URLSpan(url), start, end, spanFlags);
                url = null;
            }
            // radius and blurStyle are not reset, so they are reused if hasBlur is set again
            // without new values.
            if (hasBlur) {
                spannable.setSpan(new MaskFilterSpan(new BlurMaskFilter(radius, blurStyle)), start, end, spanFlags);
                hasBlur = false;
            }
            // Restores the default flags for the next segment.
            spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        }
    }
}

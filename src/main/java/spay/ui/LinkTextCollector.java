/*
 * Turns an emitted LinkedText into clickable text on the details screen. Each URL in links gets a
 * LinkClickSpan carrying the fragment and the link's index, placed over the matching entry in
 * ranges. The built text is then set on the links view with link-style touch handling.
 */
package spay.ui;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class LinkTextCollector implements FlowCollector {
    public final DetailsFragment fragment;
    public LinkTextCollector(DetailsFragment fragment) {
        super();
        this.fragment = fragment;
    }
    @Override
    public final Object emit(Object any, Continuation continuation) {
        LinkedText linkResult = (LinkedText) any;
        DetailsFragment fragment = this.fragment;
        int flag = 0;
        flag = DetailsFragment.stableFlags;
        fragment.getClass();
        SpannableStringBuilder sb = new SpannableStringBuilder(linkResult.text);
        List urls = linkResult.links;
        Iterator iterator = urls.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object o = iterator.next();
            int next = index + 1;
            // Guards against the counter wrapping past Integer.MAX_VALUE, which would make the
            // index negative.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String url = (String) o;
            LinkClickSpan clickable = new LinkClickSpan(fragment, index, url);
            List positions = linkResult.ranges;
            // links and ranges are parallel lists: entry i of ranges gives the start and end of
            // link i, so ranges must have at least as many entries as links, or get() throws.
            Object position = positions.get(index);
            TextRange range = (TextRange) position;
            int start = range.start;
            List ends = linkResult.ranges;
            Object endPosition = ends.get(index);
            TextRange endRange = (TextRange) endPosition;
            int end = endRange.end;
            sb.setSpan(clickable, start, end, 34);
            index = next;
        }
        ViewBinding viewBinding = fragment.binding;
        // The span text is built before this check, so a missing binding throws only after that
        // work is done.
        if (viewBinding == null) {
            throw BindingNotInitializedException.INSTANCE;
        }
        TextView linkText = ((DetailsBinding) viewBinding).linksText;
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        linkText.setText((CharSequence) sb, TextView.BufferType.SPANNABLE);
        return Unit.INSTANCE;
    }
}

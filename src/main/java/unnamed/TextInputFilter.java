package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Filters text typed into one TextView according to the mode reported by ServiceLocator. Mode 1
 * replaces the input with ServiceLocator's filtered text. Modes 0 and 3 pass the input through
 * unchanged and register a reapply task, created once per filter. Other modes pass the input
 * through unchanged.
 */
public final class TextInputFilter implements InputFilter {
    public FilterReapplyTask filterHelper;
    public final TextView view;

    public TextInputFilter(TextView view){
        super();
        this.view = view;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // In the layout editor, input passes through unchanged and ServiceLocator is not
        // consulted.
        if (view.isInEditMode())
            return source;

        switch (ServiceLocator.get().getMode()){
            case 1:
                // Passes the text through unfiltered when the view's own current text object is
                // inserted whole into an empty field.
                if (dend == 0 && dstart == 0 && dest.length() == 0 && source == view.getText())
                    return source;

                if (source == null)
                    return source;

                // Only the inserted range is filtered. For example, start 2 and end 5 on "abcdef"
                // filter "cde".
                if (start != 0 || end != source.length())
                    source = source.subSequence(start, end);

                return ServiceLocator.get().filterText(source, 0, source.length());
            case 0:
            case 3:
                ServiceLocator engine = ServiceLocator.get();
                FilterReapplyTask taskd = filterHelper;

                // The task is created lazily and kept in filterHelper, so each later call
                // registers the same instance.
                if (taskd == null)
                    taskd = filterHelper = new FilterReapplyTask(view, this);

                engine.register(taskd);
                break;
            default:
                break;
        }

        return source;
    }
}

/*
 * Shows the English lyrics from the shared LyricsHolder instance in the layout's text view,
 * reading them once when the view is created.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.data.LyricsHolder;
import noviaprims.blackpink.R;

//english lyrics fragment
public class EnglishFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LyricsHolder data = LyricsHolder.getInstance();

        final String english = String.valueOf(data.english);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_english, container, false);
        TextView eng = view.findViewById(R.id.txt_eng);
        eng.setText(english);

        return view;
    }
}

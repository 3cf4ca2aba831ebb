/*
 * Shows the hangeul lyrics from the shared LyricsHolder instance in a text view, read once per
 * view creation.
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

//hangeul lyrics fragment
public class HangeulFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LyricsHolder data = LyricsHolder.getInstance();

        // Later changes to the holder appear only after the fragment's view is rebuilt.
        final String hangeul = String.valueOf(data.hangeul);

        View view = inflater.inflate(R.layout.fragment_hangeul, container, false);
        TextView han = view.findViewById(R.id.txt_han);
        han.setText(hangeul);

        return view;
    }
}

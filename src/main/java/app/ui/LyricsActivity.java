package app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import noviaprims.blackpink.R;

// shows the lyrics that LyricsHolder holds, in HangeulFragment, RomanizationFragment and EnglishFragment
public class LyricsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);
    }
}

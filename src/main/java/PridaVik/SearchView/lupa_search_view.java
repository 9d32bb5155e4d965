package PridaVik.SearchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.R;

import shared.Modul;
import shared.Traducere.Traducere;

/**
 * Search box: a text field and a search button. The button, the keyboard's search action or
 * ENTER close the keyboard and hand the trimmed text to delegate.Search.
 */
public class lupa_search_view extends RelativeLayout {

    public interface Events {
        void Search(String query);
    }

    public Events delegate;

    public EditText txtCautare;
    public Button btnCautare;

    public lupa_search_view(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_search_view, this);
        // The host panel adds it without layout params; it spans the panel's width.
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        incarcaUI();
        incarcaTraduceri();
        darkMode();
    }

    private void incarcaUI() {
        txtCautare = (EditText) findViewById(R.id.lupa_search_view_query);
        btnCautare = (Button) findViewById(R.id.lupa_search_view_search);

        btnCautare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cauta();
            }
        });

        txtCautare.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key of the keyboard, or ENTER pressed down on a hardware keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    cauta();
                    return true;
                }
                return false;
            }
        });
    }

    private void cauta() {
        Modul.inchideTastatura(getContext(), this);
        if (delegate != null) {
            delegate.Search(txtCautare.getText().toString().trim());
        }
    }

    public void incarcaTraduceri() {
        btnCautare.setText(Traducere.traduTextulCuIDul(1057));
    }

    // 0 = standard (orange), 1 = dark, anything else = blue
    private void darkMode() {
        if (Modul.tipDarkMode == 0 || Modul.tipDarkMode == 1) {
            txtCautare.setBackgroundResource(R.drawable.text_search_view_orange);
            btnCautare.setBackgroundResource(R.drawable.button_login_normal);
        } else {
            txtCautare.setBackgroundResource(R.drawable.text_search_view_blue);
            btnCautare.setBackgroundResource(R.drawable.button_login_normal_blue);
        }
    }
}

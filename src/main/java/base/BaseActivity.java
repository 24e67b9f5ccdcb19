package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the screens with a toolbar set as the support action bar.
 */
public class BaseActivity extends AppCompatActivity {
}

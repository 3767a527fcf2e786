package androidx.appcompat.app;

/** Base of the app's AppCompat screens that register for activity results. */
public class l_2 extends AppCompatActivity {
}

// Seen by kotlinc only, like w_2 here: ChannelInfoFragment still extends this unmended name.
package androidx.fragment.app;

public class t_2 extends Fragment {
}

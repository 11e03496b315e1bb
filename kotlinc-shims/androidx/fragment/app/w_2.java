// Seen by kotlinc only (a Java source root of the Kotlin step; javac never compiles it, nothing loads it):
// ShowChannel still extends this unmended name, and kotlinc refuses MultiAdapter's calls on a class
// whose superclass it cannot resolve. Delete this folder (and its sourceDir in pom.xml) once
// ShowChannel and ChannelInfoFragment extend their real classes.
package androidx.fragment.app;

public class w_2 extends androidx.appcompat.app.AppCompatActivity {
}

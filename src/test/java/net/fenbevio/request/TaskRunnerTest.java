package net.fenbevio.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.TaskCompletionSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
  private static String appSetId(Context context) {
    TaskCompletionSource<AppSetIdInfo> source = new TaskCompletionSource<>();
    new TaskRunner(9, source, context).run();
    return source.getTask().getResult().getId();
  }

  @Test
  public void appSetIdIsKeptUntil390DaysWithoutUse() {
    Context context = RuntimeEnvironment.getApplication();
    String id = appSetId(context);
    assertEquals(id, appSetId(context));
    long unused = System.currentTimeMillis() - 391L * 24 * 3600 * 1000;
    context.getSharedPreferences("app_set_id_storage", 0).edit().putLong("app_set_id_last_used_time", unused).commit();
    assertNotEquals(id, appSetId(context));
  }
}

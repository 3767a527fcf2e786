/*
 * Keeps a final reference to one SelfieActivity, set once at construction.
 */
package app.callbacks2;

import com.talvomex.SelfieActivity;

public final class SelfieHolder
{
      public final SelfieActivity activity;

      public SelfieHolder(SelfieActivity activity)
      {
          super();
          this.activity = activity;
      }
}

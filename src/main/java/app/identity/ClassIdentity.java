/*
 * An API options value with no fields, so every instance equals every other and all share one hash
 * code.
 */
package app.identity;

import com.google.android.gms.common.api.Api;

import java.util.Arrays;

public final class ClassIdentity implements Api.ApiOptions.Optional {
   public ClassIdentity() {
   }

   public final boolean equals(Object object) {
      return object instanceof ClassIdentity;
   }

   public final int hashCode() {
      return Arrays.hashCode(new Object[]{ClassIdentity.class});
   }
}

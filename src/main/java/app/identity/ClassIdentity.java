package app.identity;

import java.util.Arrays;

public final class ClassIdentity implements n5.b_2 {
   public ClassIdentity() {
   }

   /**
    * All instances are equal to each other, so every one shares a single hash code.
    */
   public final boolean equals(Object object) {
      return object instanceof ClassIdentity;
   }

   public final int hashCode() {
      return Arrays.hashCode(new Object[]{ClassIdentity.class});
   }
}

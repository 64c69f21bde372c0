/*
 * Holds one process-wide pool of 16 worker threads, which the static initializer creates when the
 * class is first loaded and getExecutor hands out.
 */
package app.repository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

public final class IoExecutors {
   private static final ExecutorService executor;

   static {
      ExecutorService service = Executors.newFixedThreadPool(16);
      Intrinsics.checkNotNullExpressionValue(service, "newFixedThreadPool(...)");
      executor = service;
   }

   public static final ExecutorService getExecutor() {
      return executor;
   }
}

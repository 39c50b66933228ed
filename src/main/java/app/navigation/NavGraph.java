package app.navigation;

import c3.E_2;
import c3.F_2;
import c3.u_2;
import c3.w_2;

import kotlin.jvm.functions.Function1;

/**
 * The builder returned by a() holds onEnter through onPause, but nothing here assigns them, so
 * they stay null.
 */
@E_2.b_2("navigation")
public final class NavGraph extends w_2 {
   public NavGraph(F_2 provider) {
      super(provider);
   }

   @Override
   public u_2 a() {
      // Each call makes a new builder bound to this instance as its navigator.
      return new NavGraph.NavGraphBuilder(this);
   }

   public static final class NavGraphBuilder extends u_2 {
      private Function1 onEnter;
      private Function1 onExit;
      private Function1 onMove;
      private Function1 onResume;
      private Function1 onPause;

      public NavGraphBuilder(E_2 navigator) {
         super(navigator);
      }

      public final Function1 getOnEnter() {
         return this.onEnter;
      }

      public final Function1 getOnExit() {
         return this.onExit;
      }

      public final Function1 getOnMove() {
         return this.onMove;
      }

      public final Function1 getOnResume() {
         return this.onResume;
      }

      public final Function1 getOnPause() {
         return this.onPause;
      }
   }
}

/*
 * Supplies the graph destinations for the navigator name "navigation". NavGraphNavigator does all
 * the navigating, using the provider that the constructor passes to it. The only change here is
 * that every graph it creates is a ContentNavGraph.
 */
package app.navigation;

import androidx.navigation.NavGraphNavigator;
import androidx.navigation.Navigator;
import androidx.navigation.NavigatorProvider;

import kotlin.jvm.functions.Function1;

/**
 * The graph returned by createDestination() holds onEnter through onPause, but nothing here
 * assigns them, so they stay null.
 */
@Navigator.Name("navigation")
public final class ContentNavGraphNavigator extends NavGraphNavigator {
   public ContentNavGraphNavigator(NavigatorProvider provider) {
      super(provider);
   }

   @Override
   public androidx.navigation.NavGraph createDestination() {
      // Each call makes a new graph bound to this instance as its navigator.
      return new ContentNavGraph(this);
   }

   /**
    * A NavGraph with five Function1 slots that other code can only read, through the final
    * getters. The navigator it holds is the one its constructor receives.
    */
   public static final class ContentNavGraph extends androidx.navigation.NavGraph {
      private Function1 onEnter;
      private Function1 onExit;
      private Function1 onMove;
      private Function1 onResume;
      private Function1 onPause;

      public ContentNavGraph(Navigator navigator) {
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

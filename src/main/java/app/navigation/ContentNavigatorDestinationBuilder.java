/*
 * Builds one ContentNavigator.Destination per build call. NavDestinationBuilder's build calls
 * instantiateDestination to get a bare destination that shares this builder's navigator and
 * content, then fills in the route given to the constructor. The override then adds the callbacks.
 * One builder can therefore make several destinations with the same content.
 */
package app.navigation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Collects a route's five callbacks and copies them onto each destination it builds.
 */
public final class ContentNavigatorDestinationBuilder extends androidx.navigation.NavDestinationBuilder<ContentNavigator.Destination> {
   /**
    * Kept as a ContentNavigator rather than the plain Navigator the superclass stores, so that a
    * Destination can be constructed with it.
    */
   private final ContentNavigator navigator;
   /**
    * One content function, handed unchanged to every destination this builder makes, so they all
    * share it.
    */
   private final Function4 content;
   private Function1 enterCallback;
   private Function1 exitCallback;
   private Function1 moveCallback;
   private Function1 resumeCallback;
   private Function1 pauseCallback;

   public ContentNavigatorDestinationBuilder(ContentNavigator navigator, String route, Function4 content) {
      super(navigator, route);
      this.navigator = navigator;
      this.content = content;
   }

   @Override
   public ContentNavigator.Destination build() {
      // super.build() returns the ContentNavigator.Destination that the
      // instantiateDestination() override below creates.
      ContentNavigator.Destination destination = super.build();
      // Callbacks are copied at build time, so setting one after build() leaves destinations already
      // built unchanged. Null callbacks are passed through as null.
      destination.setOnEnter(this.enterCallback);
      destination.setOnExit(this.exitCallback);
      destination.setOnMove(this.moveCallback);
      destination.setOnResume(this.resumeCallback);
      destination.setOnPause(this.pauseCallback);
      return destination;
   }

   @Override
   protected ContentNavigator.Destination instantiateDestination() {
      // Each call makes a new Destination that shares the navigator and content given to the
      // constructor.
      return new ContentNavigator.Destination(this.navigator, this.content);
   }

   /**
    * Each setter replaces the stored callback, and the last value set before build is the one
    * copied.
    */
   public final void setEnterCallback(Function1 enterCallback) {
      this.enterCallback = enterCallback;
   }

   public final void setExitCallback(Function1 exitCallback) {
      this.exitCallback = exitCallback;
   }

   public final void setMoveCallback(Function1 moveCallback) {
      this.moveCallback = moveCallback;
   }

   public final void setResumeCallback(Function1 resumeCallback) {
      this.resumeCallback = resumeCallback;
   }

   public final void setPauseCallback(Function1 pauseCallback) {
      this.pauseCallback = pauseCallback;
   }
}

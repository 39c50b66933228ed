/*
 * Registers a navigation destination that renders content through ContentNavigator, copying its
 * arguments and deep links and attaching five lifecycle callbacks. The $default variant fills in
 * omitted parameters according to a bitmask and then delegates to addDestination, which builds a
 * ContentNavigatorDestinationBuilder from the graph's navigator provider and hands it to the graph
 * builder.
 */
package app.navigation;

import androidx.navigation.NamedNavArgument;
import androidx.navigation.NavDeepLink;
import androidx.navigation.NavGraphBuilder;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public abstract class NavGraphBuilderKt {
   // Applies the default arguments selected by the bits of mask.
   public static void addDestination$default(NavGraphBuilder graphBuilder, String route, List arguments, List deepLinks, Function1 onEnter, Function1 onExit, Function1 onMove, Function1 onResume, Function1 onPause, Function4 content, int mask, Object marker) {
      // For example, mask 10 (2|8) empties the argument list and nulls the enter callback, while
      // deep links and the other callbacks stay as passed.
      if ((mask & 2) != 0) {
         arguments = CollectionsKt.emptyList();
      }

      if ((mask & 4) != 0) {
         deepLinks = CollectionsKt.emptyList();
      }

      Function1 enter;
      if ((mask & 8) != 0) {
         enter = null;
      } else {
         enter = onEnter;
      }

      Function1 exit;
      if ((mask & 16) != 0) {
         exit = null;
      } else {
         exit = onExit;
      }

      // A defaulted move reuses the already-resolved enter value, so it follows whatever enter
      // became, whether passed in or null.
      Function1 move;
      if ((mask & 32) != 0) {
         move = enter;
      } else {
         move = onMove;
      }

      Function1 resume;
      // Likewise, a defaulted resume takes the resolved exit value rather than null.
      if ((mask & 64) != 0) {
         resume = exit;
      } else {
         resume = onResume;
      }

      Function1 pause;
      if ((mask & 128) != 0) {
         pause = null;
      } else {
         pause = onPause;
      }

      addDestination(graphBuilder, route, arguments, deepLinks, enter, exit, move, resume, pause, content);
   }

   public static final void addDestination(NavGraphBuilder graphBuilder, String route, List arguments, List deepLinks, Function1 onEnter, Function1 onExit, Function1 onMove, Function1 onResume, Function1 onPause, Function4 content) {
      // The navigator is looked up by class from the graph's provider; the content function is
      // fixed at construction, while arguments, links and callbacks are added afterwards.
      ContentNavigatorDestinationBuilder builder = new ContentNavigatorDestinationBuilder(graphBuilder.getProvider().getNavigator(ContentNavigator.class), route, content);
      Iterator argumentIterator = arguments.iterator();

      while(argumentIterator.hasNext()) {
         NamedNavArgument argument = (NamedNavArgument)argumentIterator.next();
         builder.argument(argument.getName(), argument.getArgument());
      }

      Iterator deepLinkIterator = deepLinks.iterator();

      while(deepLinkIterator.hasNext()) {
         NavDeepLink deepLink = (NavDeepLink)deepLinkIterator.next();
         builder.deepLink(deepLink);
      }

      // Each callback is set even when null, so a default left null reaches the builder as null.
      builder.setEnterCallback(onEnter);
      builder.setExitCallback(onExit);
      builder.setMoveCallback(onMove);
      builder.setResumeCallback(onResume);
      builder.setPauseCallback(onPause);
      // Registration comes last, after every argument, link and callback is on the builder.
      graphBuilder.destination(builder);
   }
}

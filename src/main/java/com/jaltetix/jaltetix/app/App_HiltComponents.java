/*
 * Declares the Dagger component tree that Hilt builds for the app. SingletonC is the root
 * @Component, and every other component is a @Subcomponent attached by a small module whose
 * subcomponents attribute names it and whose @Binds exposes its Builder under a Hilt builder
 * interface. SingletonC is the parent of ActivityRetainedC and ServiceC, ActivityRetainedC is the
 * parent of ActivityC and ViewModelC, ActivityC is the parent of FragmentC and ViewC, and
 * FragmentC is the parent of ViewWithFragmentC. Each parent also implements the entry-point
 * interface that the matching Hilt component manager uses to fetch the child's builder, so a
 * parent's entry points and its installed builder modules have to stay paired. Bindings in a
 * module are visible to the component that installs it and to that component's descendants.
 */
package com.jaltetix.jaltetix.app;

import com.jaltetix.jaltetix.MainActivity_GeneratedInjector;
import com.jaltetix.jaltetix.compose.base.di.ServiceModule;
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity_GeneratedInjector;
import com.jaltetix.jaltetix.compose.base.ui.DeeplinkingActivity_GeneratedInjector;
import com.jaltetix.jaltetix.compose.base.ui.componentdetail.ComponentDetailViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.base.ui.components.AsyncContainerViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.chat.di.DomainModule;
import com.jaltetix.jaltetix.compose.chat.di.SingletonModule;
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity_GeneratedInjector;
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.ChatScreenViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.CreatePollViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.chat.ui.components.messageoptions.MessageOptionsViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.chat.ui.components.moreoptions.MoreOptionsViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.chat.ui.components.polloptions.PollOptionsViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.chat.ui.components.reactionlist.ReactionsListViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.common.ui.components.EmbeddedListViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.common.ui.components.ImageListViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.common.ui.components.MapViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.common.ui.components.SearchBarViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.common.ui.components.fields.color.ColorFieldViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect.DynamicSelectViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.common.ui.components.fields.image.ImageFieldViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.common.ui.components.fields.location.LocationViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.common.ui.components.fields.pdf.PdfFieldViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.common.ui.components.fields.video.VideoFieldViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.common.ui.components.forms.EmbeddedFormViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.common.ui.components.forms.MultiEmbeddedFormViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.gallery.ui.GalleryActivity_GeneratedInjector;
import com.jaltetix.jaltetix.compose.gallery.ui.components.VideoPlayerViewModel_HiltModules;
import com.jaltetix.jaltetix.compose.gallery.ui.imagescroller.GalleryScrollerViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

public final class App_HiltComponents {
  /**
   * Private constructor; the class is only a container for the nested component types.
   */
  private App_HiltComponents() {
  }

  /**
   * Leaf of the tree and a child of FragmentC; it installs no modules, so it sees only what
   * FragmentC and its ancestors provide.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
          GeneratedComponent {
    /**
     * This Builder is what Hilt requests under the ViewWithFragmentComponentBuilder type; every
     * other component below uses the same Builder pattern.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Child of ActivityC. Its ViewWithFragmentComponentBuilderEntryPoint hands out the builder that
   * its installed ViewWithFragmentCBuilderModule binds, so the two go together.
   */
  @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
  public abstract static class FragmentC implements FragmentComponent,
          DefaultViewModelFactories.FragmentEntryPoint,
          ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
          GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * ActivityC installs this module, which makes FragmentC its child.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Child of ActivityC with no modules of its own.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * ActivityC installs this module alongside FragmentCBuilderModule, and ActivityC also implements
   * the ViewComponentBuilderEntryPoint that returns this builder.
   */
  @dagger.Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Child of ActivityRetainedC, so its bindings reach ViewModels only and not activities. It holds
   * the BindsModule half for 22 ViewModels, and the KeyModule half for the same 22 sits in
   * ActivityRetainedC, so adding or removing a ViewModel means editing both lists. Modules with
   * the same simple name from other packages are fully qualified: the imported ServiceModule is
   * base.di's, and the imported DomainModule is chat.di's.
   */
  @Subcomponent(
      modules = {
          AsyncContainerViewModel_HiltModules.BindsModule.class,
          ChatScreenViewModel_HiltModules.BindsModule.class,
          ColorFieldViewModel_HiltModules.BindsModule.class,
          ComponentDetailViewModel_HiltModules.BindsModule.class,
          CreatePollViewModel_HiltModules.BindsModule.class,
          DomainModule.class,
          com.jaltetix.jaltetix.compose.gallery.di.DomainModule.class,
          DynamicSelectViewModel_HiltModules.BindsModule.class,
          EmbeddedFormViewModel_HiltModules.BindsModule.class,
          EmbeddedListViewModel_HiltModules.BindsModule.class,
          GalleryScrollerViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          ImageFieldViewModel_HiltModules.BindsModule.class,
          ImageListViewModel_HiltModules.BindsModule.class,
          LocationViewModel_HiltModules.BindsModule.class,
          MapViewModel_HiltModules.BindsModule.class,
          MessageOptionsViewModel_HiltModules.BindsModule.class,
          MoreOptionsViewModel_HiltModules.BindsModule.class,
          MultiEmbeddedFormViewModel_HiltModules.BindsModule.class,
          PdfFieldViewModel_HiltModules.BindsModule.class,
          PollOptionsViewModel_HiltModules.BindsModule.class,
          ReactionsListViewModel_HiltModules.BindsModule.class,
          SearchBarViewModel_HiltModules.BindsModule.class,
          ServiceModule.class,
          com.jaltetix.jaltetix.compose.chat.di.ServiceModule.class,
          com.jaltetix.jaltetix.compose.common.di.ServiceModule.class,
          com.jaltetix.jaltetix.compose.gallery.di.ServiceModule.class,
          VideoFieldViewModel_HiltModules.BindsModule.class,
          VideoPlayerViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
          HiltViewModelFactory.ViewModelFactoriesEntryPoint,
          GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * ActivityRetainedC installs this module, so ViewModelC and ActivityC are siblings and neither
   * sees the other's bindings.
   */
  @dagger.Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Child of ActivityRetainedC and parent of FragmentC and ViewC. It implements the injector
   * interfaces of five activities, so each of those activities gets its inject method from this
   * component. The two builder entry points match FragmentCBuilderModule and ViewCBuilderModule.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
          BaseActivity_GeneratedInjector,
          DeeplinkingActivity_GeneratedInjector,
          ChatActivity_GeneratedInjector,
          GalleryActivity_GeneratedInjector,
          ActivityComponent,
          DefaultViewModelFactories.ActivityEntryPoint,
          HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
          FragmentComponentManager.FragmentComponentBuilderEntryPoint,
          ViewComponentManager.ViewComponentBuilderEntryPoint,
          GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * ActivityRetainedC installs this module and also implements the entry point that hands this
   * builder to ActivityComponentManager.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Child of SingletonC and parent of ActivityC and ViewModelC. Besides the two builder modules,
   * it carries the KeyModule half of each ViewModel's modules and the lifecycle and
   * SavedStateHandle wrapper modules, and these bindings are visible to both children.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          AsyncContainerViewModel_HiltModules.KeyModule.class,
          ChatScreenViewModel_HiltModules.KeyModule.class,
          ColorFieldViewModel_HiltModules.KeyModule.class,
          ComponentDetailViewModel_HiltModules.KeyModule.class,
          CreatePollViewModel_HiltModules.KeyModule.class,
          DynamicSelectViewModel_HiltModules.KeyModule.class,
          EmbeddedFormViewModel_HiltModules.KeyModule.class,
          EmbeddedListViewModel_HiltModules.KeyModule.class,
          GalleryScrollerViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          ImageFieldViewModel_HiltModules.KeyModule.class,
          ImageListViewModel_HiltModules.KeyModule.class,
          LocationViewModel_HiltModules.KeyModule.class,
          MapViewModel_HiltModules.KeyModule.class,
          MessageOptionsViewModel_HiltModules.KeyModule.class,
          MoreOptionsViewModel_HiltModules.KeyModule.class,
          MultiEmbeddedFormViewModel_HiltModules.KeyModule.class,
          PdfFieldViewModel_HiltModules.KeyModule.class,
          PollOptionsViewModel_HiltModules.KeyModule.class,
          ReactionsListViewModel_HiltModules.KeyModule.class,
          SearchBarViewModel_HiltModules.KeyModule.class,
          VideoFieldViewModel_HiltModules.KeyModule.class,
          VideoPlayerViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
          ActivityComponentManager.ActivityComponentBuilderEntryPoint,
          HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
          GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * SingletonC installs this module, and its matching entry point lets the retained-component
   * manager obtain this builder.
   */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Child of SingletonC for services; it has no modules of its own, so services see only
   * singleton-level bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * SingletonC installs this module next to ActivityRetainedCBuilderModule and implements
   * ServiceComponentBuilderEntryPoint to hand out the builder.
   */
  @dagger.Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Root component. It carries both the jakarta and the javax Singleton scopes, so bindings scoped
   * with either annotation can live here. Its two SingletonModules (chat.di's, which is imported,
   * and common.di's, which is qualified) and the application-context module are visible to every
   * component below. Through App_GeneratedInjector it provides the method that injects App.
   */
  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          SingletonModule.class,
          com.jaltetix.jaltetix.compose.common.di.SingletonModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }
}

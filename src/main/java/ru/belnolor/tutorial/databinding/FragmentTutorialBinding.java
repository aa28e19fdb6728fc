/*
 * Binds the tutorial story layout to the views a screen needs: the root frame, the picture and its
 * error layout, the title and text, and two buttons. inflate creates the layout, then hands it to
 * bind. bind looks up each required child by id in a fixed order and fails on the first one that
 * is absent, naming it. The resulting object only holds these references, and getRoot gives back
 * the root frame.
 */
package ru.belnolor.tutorial.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.belnolor.tutorial.R;

/**
 * Binding of the tutorial story screen (fragment_tutorial): the story's picture with its error
 * placeholder, title, text, the deep link button and the action button.
 */
public final class FragmentTutorialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View imageErrorLayout;

  @NonNull
  public final TextView storyActionButton;

  @NonNull
  public final View storyDeepLinkButton;

  @NonNull
  public final TextView storyDeepLinkButtonText;

  @NonNull
  public final ImageView storyImage;

  @NonNull
  public final TextView storyInfoText;

  @NonNull
  public final TextView storyTitleText;

  /**
   * Private, so an instance only comes from bind, after every view has been found.
   */
  private FragmentTutorialBinding(@NonNull FrameLayout rootView, @NonNull View imageErrorLayout,
      @NonNull TextView storyActionButton, @NonNull View storyDeepLinkButton,
      @NonNull TextView storyDeepLinkButtonText, @NonNull ImageView storyImage,
      @NonNull TextView storyInfoText, @NonNull TextView storyTitleText) {
    this.rootView = rootView;
    this.imageErrorLayout = imageErrorLayout;
    this.storyActionButton = storyActionButton;
    this.storyDeepLinkButton = storyDeepLinkButton;
    this.storyDeepLinkButtonText = storyDeepLinkButtonText;
    this.storyImage = storyImage;
    this.storyInfoText = storyInfoText;
    this.storyTitleText = storyTitleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself, only added below, so attachToParent
    // true needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // id always holds the id of the last lookup tried, so after a break it identifies exactly the
    // view that was missing.
    int id;
    // Any failed lookup breaks out of this labelled block to the error below; the return inside is
    // reached only when all seven views were found.
    missingId: {
      id = R.id.image_error_layout;
      View imageErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageErrorLayout == null) {
        break missingId;
      }
      id = R.id.story_action_button;
      TextView storyActionButton = ViewBindings.findChildViewById(rootView, id);
      if (storyActionButton == null) {
        break missingId;
      }
      id = R.id.story_deep_link_button;
      View storyDeepLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (storyDeepLinkButton == null) {
        break missingId;
      }
      id = R.id.story_deep_link_button_text;
      TextView storyDeepLinkButtonText = ViewBindings.findChildViewById(rootView, id);
      if (storyDeepLinkButtonText == null) {
        break missingId;
      }
      id = R.id.story_image;
      ImageView storyImage = ViewBindings.findChildViewById(rootView, id);
      if (storyImage == null) {
        break missingId;
      }
      id = R.id.story_info_text;
      TextView storyInfoText = ViewBindings.findChildViewById(rootView, id);
      if (storyInfoText == null) {
        break missingId;
      }
      id = R.id.story_title_text;
      TextView storyTitleText = ViewBindings.findChildViewById(rootView, id);
      if (storyTitleText == null) {
        break missingId;
      }
      // The root must be a FrameLayout; any other root type makes this cast throw
      // ClassCastException.
      return new FragmentTutorialBinding((FrameLayout) rootView, imageErrorLayout,
          storyActionButton, storyDeepLinkButton, storyDeepLinkButtonText, storyImage,
          storyInfoText, storyTitleText);
    }
    // getResourceName turns the numeric id back into its full resource name, so a missing
    // story_image yields a message ending in "id/story_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

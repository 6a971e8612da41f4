/*
 * Binds the views of the fragment_mypage layout to typed, final fields so callers can reach each
 * one without their own lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated root straight to bind.
 * bind looks up every required id beneath the root in a fixed order. Only when all 49 are found
 * does it pass them, with the root, to the private constructor. The first missing id stops the
 * lookup and raises an exception naming it, and the resulting object holds no other state.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.meltara.R;
import jp.meltara.common.CommonToolbar;

public final class FragmentMypageBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given root to ConstraintLayout only after every
   * child lookup succeeds, so a root of another class fails at that point with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public view field below, this is set once in the constructor and never reassigned.
   * When built through bind it refers to a view found beneath the root, so it is not null.
   */
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final LinearLayout campaign;

  @NonNull
  public final ImageView campaignImage;

  @NonNull
  public final View campaignLine;

  @NonNull
  public final TextView campaignText;

  @NonNull
  public final ImageView copy;

  @NonNull
  public final LinearLayout facebook;

  @NonNull
  public final LinearLayout faq;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final LinearLayout help;

  @NonNull
  public final LinearLayout history;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout instagram;

  @NonNull
  public final TextView letsId;

  @NonNull
  public final TextView login;

  @NonNull
  public final LinearLayout loginArea;

  @NonNull
  public final LinearLayout mail;

  @NonNull
  public final ImageView mailImage;

  @NonNull
  public final View mailLine;

  @NonNull
  public final TextView mailText;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView notification;

  @NonNull
  public final LinearLayout notificationSettings;

  @NonNull
  public final LinearLayout other;

  @NonNull
  public final LinearLayout password;

  @NonNull
  public final ImageView passwordImage;

  @NonNull
  public final View passwordLine;

  @NonNull
  public final TextView passwordText;

  @NonNull
  public final LinearLayout purchaseHistory;

  @NonNull
  public final ImageView purchaseHistoryImage;

  @NonNull
  public final View purchaseHistoryLine;

  @NonNull
  public final TextView purchaseHistoryText;

  @NonNull
  public final TextView regist;

  @NonNull
  public final LinearLayout review;

  @NonNull
  public final ImageView reviewImage;

  @NonNull
  public final View reviewLine;

  @NonNull
  public final TextView reviewText;

  @NonNull
  public final LinearLayout share;

  @NonNull
  public final LinearLayout ticket;

  @NonNull
  public final ImageView ticketImage;

  @NonNull
  public final View ticketLine;

  @NonNull
  public final TextView ticketText;

  @NonNull
  public final CommonToolbar toolbar;

  @NonNull
  public final LinearLayout twitter;

  @NonNull
  public final TextView userId;

  @NonNull
  public final LinearLayout userIdArea;

  @NonNull
  public final RelativeLayout userInfo;

  @NonNull
  public final TextView version;

  /**
   * Private so that instances come only from bind, which supplies every argument in this exact
   * parameter order. Adding a view means updating the fields, this parameter list, the assignments
   * and the call in bind together.
   */
  private FragmentMypageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView badge, @NonNull LinearLayout campaign, @NonNull ImageView campaignImage,
      @NonNull View campaignLine, @NonNull TextView campaignText, @NonNull ImageView copy,
      @NonNull LinearLayout facebook, @NonNull LinearLayout faq, @NonNull RelativeLayout header,
      @NonNull LinearLayout help, @NonNull LinearLayout history, @NonNull ImageView icon,
      @NonNull LinearLayout instagram, @NonNull TextView letsId, @NonNull TextView login,
      @NonNull LinearLayout loginArea, @NonNull LinearLayout mail, @NonNull ImageView mailImage,
      @NonNull View mailLine, @NonNull TextView mailText, @NonNull TextView name,
      @NonNull ImageView notification, @NonNull LinearLayout notificationSettings,
      @NonNull LinearLayout other, @NonNull LinearLayout password, @NonNull ImageView passwordImage,
      @NonNull View passwordLine, @NonNull TextView passwordText,
      @NonNull LinearLayout purchaseHistory, @NonNull ImageView purchaseHistoryImage,
      @NonNull View purchaseHistoryLine, @NonNull TextView purchaseHistoryText,
      @NonNull TextView regist, @NonNull LinearLayout review, @NonNull ImageView reviewImage,
      @NonNull View reviewLine, @NonNull TextView reviewText, @NonNull LinearLayout share,
      @NonNull LinearLayout ticket, @NonNull ImageView ticketImage, @NonNull View ticketLine,
      @NonNull TextView ticketText, @NonNull CommonToolbar toolbar, @NonNull LinearLayout twitter,
      @NonNull TextView userId, @NonNull LinearLayout userIdArea,
      @NonNull RelativeLayout userInfo, @NonNull TextView version) {
    // Plain assignments with no checks; non-null values rest on bind having checked every argument
    // before calling.
    this.rootView = rootView;
    this.arrow = arrow;
    this.badge = badge;
    this.campaign = campaign;
    this.campaignImage = campaignImage;
    this.campaignLine = campaignLine;
    this.campaignText = campaignText;
    this.copy = copy;
    this.facebook = facebook;
    this.faq = faq;
    this.header = header;
    this.help = help;
    this.history = history;
    this.icon = icon;
    this.instagram = instagram;
    this.letsId = letsId;
    this.login = login;
    this.loginArea = loginArea;
    this.mail = mail;
    this.mailImage = mailImage;
    this.mailLine = mailLine;
    this.mailText = mailText;
    this.name = name;
    this.notification = notification;
    this.notificationSettings = notificationSettings;
    this.other = other;
    this.password = password;
    this.passwordImage = passwordImage;
    this.passwordLine = passwordLine;
    this.passwordText = passwordText;
    this.purchaseHistory = purchaseHistory;
    this.purchaseHistoryImage = purchaseHistoryImage;
    this.purchaseHistoryLine = purchaseHistoryLine;
    this.purchaseHistoryText = purchaseHistoryText;
    this.regist = regist;
    this.review = review;
    this.reviewImage = reviewImage;
    this.reviewLine = reviewLine;
    this.reviewText = reviewText;
    this.share = share;
    this.ticket = ticket;
    this.ticketImage = ticketImage;
    this.ticketLine = ticketLine;
    this.ticketText = ticketText;
    this.toolbar = toolbar;
    this.twitter = twitter;
    this.userId = userId;
    this.userIdArea = userIdArea;
    this.userInfo = userInfo;
    this.version = version;
  }

  /**
   * Returns the root given at construction, typed as ConstraintLayout rather than the plain View
   * that ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static FragmentMypageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root; with false, parent may be null.
   */
  @NonNull
  public static FragmentMypageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it uses parent, when one is given, only to
    // build layout parameters for the root. The returned View is therefore the layout's own root
    // rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_mypage, parent, false);
    // Attaching is done here, after inflation, so the same root object is both added to parent and
    // handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws on any missing required view, so inflate either returns a complete binding or
    // fails; when attached, the root is already inside parent at that moment.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere as well as one from inflate. Each id is searched beneath
   * rootView with ViewBindings.findChildViewById, and a null result breaks out of the labeled
   * block. For example, if the layout has arrow but lacks badge, the block exits at the second
   * check with id holding R.id.badge, and the exception names badge even if later ids are also
   * absent.
   */
  @NonNull
  public static FragmentMypageBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed and can be named in the exception.
    int id;
    // Control never falls off the end of this block, because it ends in a return; the only way
    // past it is a break from a failed lookup.
    missingId: {
      id = R.id.arrow;
      // The generic lookup result is cast to the declared local type on assignment. A view with
      // the right id but another class therefore throws ClassCastException here instead of the
      // missing-view exception.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.campaign;
      LinearLayout campaign = ViewBindings.findChildViewById(rootView, id);
      if (campaign == null) {
        break missingId;
      }

      id = R.id.campaign_image;
      ImageView campaignImage = ViewBindings.findChildViewById(rootView, id);
      if (campaignImage == null) {
        break missingId;
      }

      // Looked up as a plain View, so a view of any class with this id passes the type check.
      id = R.id.campaign_line;
      View campaignLine = ViewBindings.findChildViewById(rootView, id);
      if (campaignLine == null) {
        break missingId;
      }

      id = R.id.campaign_text;
      TextView campaignText = ViewBindings.findChildViewById(rootView, id);
      if (campaignText == null) {
        break missingId;
      }

      id = R.id.copy;
      ImageView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.facebook;
      LinearLayout facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.faq;
      LinearLayout faq = ViewBindings.findChildViewById(rootView, id);
      if (faq == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.help;
      LinearLayout help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.history;
      LinearLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.instagram;
      LinearLayout instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.lets_id;
      TextView letsId = ViewBindings.findChildViewById(rootView, id);
      if (letsId == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_area;
      LinearLayout loginArea = ViewBindings.findChildViewById(rootView, id);
      if (loginArea == null) {
        break missingId;
      }

      id = R.id.mail;
      LinearLayout mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.mail_image;
      ImageView mailImage = ViewBindings.findChildViewById(rootView, id);
      if (mailImage == null) {
        break missingId;
      }

      id = R.id.mail_line;
      View mailLine = ViewBindings.findChildViewById(rootView, id);
      if (mailLine == null) {
        break missingId;
      }

      id = R.id.mail_text;
      TextView mailText = ViewBindings.findChildViewById(rootView, id);
      if (mailText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.notification;
      ImageView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notification_settings;
      LinearLayout notificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettings == null) {
        break missingId;
      }

      id = R.id.other;
      LinearLayout other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.password;
      LinearLayout password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_image;
      ImageView passwordImage = ViewBindings.findChildViewById(rootView, id);
      if (passwordImage == null) {
        break missingId;
      }

      id = R.id.password_line;
      View passwordLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordLine == null) {
        break missingId;
      }

      id = R.id.password_text;
      TextView passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.purchase_history;
      LinearLayout purchaseHistory = ViewBindings.findChildViewById(rootView, id);
      if (purchaseHistory == null) {
        break missingId;
      }

      id = R.id.purchase_history_image;
      ImageView purchaseHistoryImage = ViewBindings.findChildViewById(rootView, id);
      if (purchaseHistoryImage == null) {
        break missingId;
      }

      id = R.id.purchase_history_line;
      View purchaseHistoryLine = ViewBindings.findChildViewById(rootView, id);
      if (purchaseHistoryLine == null) {
        break missingId;
      }

      id = R.id.purchase_history_text;
      TextView purchaseHistoryText = ViewBindings.findChildViewById(rootView, id);
      if (purchaseHistoryText == null) {
        break missingId;
      }

      id = R.id.regist;
      TextView regist = ViewBindings.findChildViewById(rootView, id);
      if (regist == null) {
        break missingId;
      }

      id = R.id.review;
      LinearLayout review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      id = R.id.review_image;
      ImageView reviewImage = ViewBindings.findChildViewById(rootView, id);
      if (reviewImage == null) {
        break missingId;
      }

      id = R.id.review_line;
      View reviewLine = ViewBindings.findChildViewById(rootView, id);
      if (reviewLine == null) {
        break missingId;
      }

      id = R.id.review_text;
      TextView reviewText = ViewBindings.findChildViewById(rootView, id);
      if (reviewText == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.ticket;
      LinearLayout ticket = ViewBindings.findChildViewById(rootView, id);
      if (ticket == null) {
        break missingId;
      }

      id = R.id.ticket_image;
      ImageView ticketImage = ViewBindings.findChildViewById(rootView, id);
      if (ticketImage == null) {
        break missingId;
      }

      id = R.id.ticket_line;
      View ticketLine = ViewBindings.findChildViewById(rootView, id);
      if (ticketLine == null) {
        break missingId;
      }

      id = R.id.ticket_text;
      TextView ticketText = ViewBindings.findChildViewById(rootView, id);
      if (ticketText == null) {
        break missingId;
      }

      // CommonToolbar is a project class, so the view under this id must be that class or a
      // subclass for the assignment to succeed.
      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.twitter;
      LinearLayout twitter = ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      // The id keeps its double underscore while the field is named userIdArea. Renaming the id in
      // the layout requires changing this reference as well.
      id = R.id.user_id__area;
      LinearLayout userIdArea = ViewBindings.findChildViewById(rootView, id);
      if (userIdArea == null) {
        break missingId;
      }

      id = R.id.user_info;
      RelativeLayout userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Reached only when all 49 lookups returned views. The root is cast at this point, and the
      // arguments must stay in the constructor's parameter order, because many share a type and a
      // swapped pair would still compile.
      return new FragmentMypageBinding((ConstraintLayout) rootView, arrow, badge, campaign,
          campaignImage, campaignLine, campaignText, copy, facebook, faq, header, help, history,
          icon, instagram, letsId, login, loginArea, mail, mailImage, mailLine, mailText, name,
          notification, notificationSettings, other, password, passwordImage, passwordLine,
          passwordText, purchaseHistory, purchaseHistoryImage, purchaseHistoryLine,
          purchaseHistoryText, regist, review, reviewImage, reviewLine, reviewText, share, ticket,
          ticketImage, ticketLine, ticketText, toolbar, twitter, userId, userIdArea, userInfo,
          version);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers of bind and inflate are not forced
    // to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

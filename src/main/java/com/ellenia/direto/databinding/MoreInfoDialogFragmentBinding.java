/*
 * Declares the views and the view model variable of the more-info dialog for the data binding
 * runtime. The constructor receives every view already found and keeps each one in a public final
 * field, so code can reach the address, delivery fee, waiting time and contact rows directly.
 * setViewModel is left abstract, and setVariable routes the runtime's generic calls to it.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.MoreInfoDialogViewModel;

/**
 * Binding of more_info_dialog_fragment; MoreInfoDialogFragmentBindingImpl binds the view model's data.
 */
public abstract class MoreInfoDialogFragmentBinding extends ViewDataBinding {
    public final TextView addressText;
    public final ConstraintLayout addressLayout;
    public final View secondDivider;
    public final View firstDivider;
    public final ConstraintLayout contactsLayout;
    public final TextView deliveryFeeText;
    public final ConstraintLayout deliveryFeeLayout;
    public final ImageView deliveryFeeIcon;
    public final TextView phoneText;
    /**
     * A ConstraintLayout Group sets the visibility of every view it references, so the email,
     * phone and WhatsApp items can each be shown or hidden with one call.
     */
    public final Group emailGroup;
    public final AppCompatImageView emailIcon;
    public final ProgressBar progressBar;
    public final TextView messageText;
    public final TextView emailText;
    public final Group phoneGroup;
    public final AppCompatImageView phoneIcon;
    public final TextView waitingTimeText;
    public final ImageView waitingTimeIcon;
    public final ConstraintLayout waitingTimeLayout;
    public final TextView whatsAppText;
    public final Group whatsAppGroup;
    public final AppCompatImageView whatsAppIcon;

    /**
     * Holds the current view model for the subclass; this class itself never assigns it.
     */
    protected MoreInfoDialogViewModel viewModel;

    protected MoreInfoDialogFragmentBinding(DataBindingComponent bindingComponent, View root, TextView addressText,
            ConstraintLayout addressLayout, View secondDivider, View firstDivider, ConstraintLayout contactsLayout,
            TextView deliveryFeeText, ConstraintLayout deliveryFeeLayout, ImageView deliveryFeeIcon, TextView phoneText,
            Group emailGroup, AppCompatImageView emailIcon, ProgressBar progressBar, TextView messageText,
            TextView emailText, Group phoneGroup, AppCompatImageView phoneIcon, TextView waitingTimeText,
            ImageView waitingTimeIcon, ConstraintLayout waitingTimeLayout, TextView whatsAppText, Group whatsAppGroup,
            AppCompatImageView whatsAppIcon) {
        // The third argument is the number of local observable fields that ViewDataBinding makes
        // room to track for this binding.
        super(bindingComponent, root, 15);
        this.addressText = addressText;
        this.addressLayout = addressLayout;
        this.secondDivider = secondDivider;
        this.firstDivider = firstDivider;
        this.contactsLayout = contactsLayout;
        this.deliveryFeeText = deliveryFeeText;
        this.deliveryFeeLayout = deliveryFeeLayout;
        this.deliveryFeeIcon = deliveryFeeIcon;
        this.phoneText = phoneText;
        this.emailGroup = emailGroup;
        this.emailIcon = emailIcon;
        this.progressBar = progressBar;
        this.messageText = messageText;
        this.emailText = emailText;
        this.phoneGroup = phoneGroup;
        this.phoneIcon = phoneIcon;
        this.waitingTimeText = waitingTimeText;
        this.waitingTimeIcon = waitingTimeIcon;
        this.waitingTimeLayout = waitingTimeLayout;
        this.whatsAppText = whatsAppText;
        this.whatsAppGroup = whatsAppGroup;
        this.whatsAppIcon = whatsAppIcon;
    }

    /**
     * setVariable with id 3 ends up here too.
     */
    public abstract void setViewModel(MoreInfoDialogViewModel viewModel);

    // Variable id 3 is viewModel.
    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other id returns false, which tells the binding runtime that this layout has no such
        // variable.
        if (variableId != 3) {
            return false;
        }
        // A value that isn't a MoreInfoDialogViewModel throws ClassCastException at this cast;
        // null passes through.
        setViewModel((MoreInfoDialogViewModel) value);
        return true;
    }
}

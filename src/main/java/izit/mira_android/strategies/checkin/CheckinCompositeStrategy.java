/*
 * Presents a checkout and all of its child checkouts as an expanded tree of checkboxes inside a
 * dialog, so the user can choose which parts to check in and, for bulk items, how much of each.
 * buildTree mirrors the Checkout hierarchy into TreeNodes, each with its own ViewHolder that holds
 * that node's checkbox and quantity state. When OK is pressed, contentControlChecks walks the tree
 * from the top checkout and sorts checkouts into selected and deselected lists, which are passed
 * to the delegate. Pressing Cancel, or cancelling the dialog, reports a cancellation through
 * checkInOutCallback instead.
 */
package izit.mira_android.strategies.checkin;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.Checkout;
import be.dorvalix.mira.android.model.ItemObject;
import be.dorvalix.mira.android.model.Location;
import be.dorvalix.mira.android.model.SLICheckout;
import be.dorvalix.mira.android.model.StockLocationInfo;
import be.dorvalix.mira.android.util.DescriptionHandler;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import izit.mira_android.ActivityUtils;
import izit.mira_android.R;

import java.util.ArrayList;
import java.util.List;

public class CheckinCompositeStrategy extends CheckinStrategy {
    @Override
    protected void completeCheckoutObjectForCheckin(final Checkout checkout, List<Location> locations, final AsyncResponse<Pair<List<Checkout>, List<Checkout>>> delegate) {
        // Inflated without a parent because the view only becomes the dialog's content.
        View v = LayoutInflater.from(context).inflate(R.layout.prompt_contentcontrol, null);

        TreeNode rootNode = TreeNode.root();
        // The OK handler starts its walk from this node rather than the root, because only nodes
        // made by buildTree carry a Checkout value and this ViewHolder.
        final TreeNode parentNode = buildTree(rootNode, checkout, v.getContext());

        AndroidTreeView tView = new AndroidTreeView(v.getContext(), rootNode);
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.llContentControl);
        ll.addView(tView.getView());

        // The cancel listener covers back-press and outside-touch cancellation. The Cancel button
        // below calls dismiss(), which does not fire this listener, so it reports the cancellation
        // itself.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(v)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        checkInOutCallback.cancel(null);
                    }
                }).create();

        Button btnCancel = (Button) v.findViewById(R.id.prompt_cc_cancel_btn);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                checkInOutCallback.cancel(null);
            }
        });
        Button btnOk = (Button) v.findViewById(R.id.prompt_cc_ok_btn);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Fresh lists are passed in on each press, and the recursion accumulates into
                // them.
                Pair<List<Checkout>, List<Checkout>> result = contentControlChecks(parentNode, new ArrayList<Checkout>(), new ArrayList<Checkout>());
                delegate.success(result);
            }
        });
        dialog.show();
    }

    /**
     * Depth-first recursion that attaches a node for the given checkout under parentNode and then
     * does the same for each child. For example, a top checkout with two children gives the tree
     * root → top (level 1) → two level-2 nodes. It returns the node made for the checkout passed
     * in.
     */
    private TreeNode buildTree(TreeNode parentNode, Checkout checkout, Context context) {
        final ViewHolder holder = new ViewHolder(context);
        final TreeNode node = new TreeNode(checkout).setExpanded(true);

        node.setViewHolder(holder).setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode treeNode, Object o) {
                // With clicked set to true, the arrow shows the opposite of the node's current
                // isExpanded value.
                holder.updateArrow(treeNode, true);
            }
        });
        parentNode.addChild(node);

        for (Checkout child : checkout.getChildren()) {
            buildTree(node, child, context);
        }

        return node;
    }

    /**
     * For a node that is checked and has a positive quantity, this marks its stock location info
     * as checked, appends a check-in line through the base helper, and then visits its children.
     * Otherwise it marks the info unchecked, adds only that checkout to deselected, and skips its
     * subtree. Example: A is checked and has children B (unchecked, with child C) and D (checked,
     * qty 2). This gives selected [D, A] and deselected [B], and C appears in neither list.
     */
    private Pair<List<Checkout>, List<Checkout>> contentControlChecks(TreeNode node, List<Checkout> selected, List<Checkout> deselected) {
        ViewHolder viewHolder = (ViewHolder) node.getViewHolder();
        Checkout nodeCheckout = (Checkout) node.getValue();
        // Each checkout must already hold at least one SLICheckout. The first one supplies both
        // the info that gets flagged and the check-in target.
        StockLocationInfo stockLocationInfo = nodeCheckout.getSliCheckouts().get(0).getStockLocationInfo();

        if (viewHolder.isChecked() && viewHolder.getQuantity() > 0) {
            stockLocationInfo.setChecked(true);
            Pair<List<Checkout>, List<Checkout>> result = completeCheckoutObjectForCheckin(nodeCheckout, stockLocationInfo, viewHolder.getQuantity());

            for (TreeNode childNode : node.getChildren()) {
                contentControlChecks(childNode, selected, deselected);
            }

            // The parent is appended after its descendants, so in selected children always come
            // before their parent.
            selected.addAll(result.first);
            deselected.addAll(result.second);
        } else {
            stockLocationInfo.setChecked(false);
            deselected.add(nodeCheckout);
        }

        // Returns the same lists that were passed in. The recursive calls ignore this value
        // because they fill the shared lists directly.
        return new Pair<>(selected, deselected);
    }

    /**
     * One instance per tree node. Its widget fields are assigned in createNodeView. quantity and
     * maxQuantity both start at the checkout's full quantity.
     */
    public class ViewHolder extends TreeNode.BaseNodeViewHolder<Checkout> {
        private ImageView ivArrow;
        private CheckBox chkNode;
        private EditText quantityText;
        private double quantity;
        private double maxQuantity;
        private final DescriptionHandler descriptionHandler;

        public ViewHolder(Context context) {
            super(context);

            descriptionHandler = new DescriptionHandler(context);
        }

        /**
         * changeText is false when the value came from the text field itself, so the text the user
         * typed is not overwritten.
         */
        private void setQuantity(double quantity, boolean changeText) {
            this.quantity = quantity;
            if (changeText) {
                this.quantityText.setText(String.valueOf(quantity));
            }
        }

        public double getQuantity() {
            return quantity;
        }

        public boolean isChecked() {
            return chkNode.isChecked();
        }

        /**
         * Leaf nodes get an invisible arrow, which keeps its space so labels stay aligned. Nodes
         * with children show down when open = isExpanded XOR clicked is true, and right otherwise.
         */
        public void updateArrow(TreeNode treeNode, boolean clicked) {
            if (!treeNode.getChildren().isEmpty()) {
                boolean open = treeNode.isExpanded() != clicked;
                ivArrow.setImageDrawable(context.getResources().getDrawable(open ? R.drawable.arrow_down : R.drawable.arrow_right));
            } else {
                ivArrow.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public View createNodeView(final TreeNode treeNode, Checkout checkout) {
            final View view = LayoutInflater.from(context).inflate(R.layout.node_template, null);

            ivArrow = (ImageView) view.findViewById(R.id.ivNodeArrow);
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // Indents by 50 pixels per level below the top. Level 1 gets 0 and level 3 gets 100.
            params.leftMargin = 50 * (treeNode.getLevel() - 1);
            ivArrow.setLayoutParams(params);

            chkNode = (CheckBox) view.findViewById(R.id.node_checkbox);
            //Selected by default, if not it will be removed
            chkNode.setChecked(true);
            // Level 1 is the top checkout, the direct child of the invisible root.
            if (treeNode.getLevel() == 1) {
                //check-all box can't be de-selected
                // this assures that the selections will be correct
                chkNode.setEnabled(false);
            }
            // Toggling a box sets every descendant to the same state. Each child's own listener
            // also recurses, so deeper nodes are set more than once, but always to the same value.
            chkNode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    setNodeChildrenChecked(treeNode, checked);
                }
            });

            // The label is the item's description followed by the stock's lot number.
            chkNode.setText(descriptionHandler.getDescription(checkout.getStock().getItemObject()) + " - " + checkout.getStock().getLotNumber());

            final TextView quantityLabel = view.findViewById(R.id.node_quantity_label);
            quantityText = view.findViewById(R.id.node_quantity_text);
            // The cap is the checked-out quantity, so the user can check in at most what went out.
            setQuantity(checkout.getQuantity(), true);
            maxQuantity = checkout.getQuantity();
            ItemObject itemObject = checkout.getStock().getItemObject();
            if (itemObject.isBulkStock()) {
                String unitName = itemObject.getUnit();
                if (unitName != null) {
                    quantityLabel.setText(unitName);
                }
                quantityLabel.setVisibility(View.VISIBLE);

                quantityText.setVisibility(View.VISIBLE);
                quantityText.setFocusable(true);

                // Input rules: null restores the last valid quantity. A value in (0, maxQuantity]
                // is accepted. Exactly 0 unchecks the node and its descendants and leaves quantity
                // unchanged. Anything else restores the last value. Example with max 5: typing 3
                // keeps 3, typing 7 resets the text to 3, and typing 0 unchecks.
                ActivityUtils.configureDecimalField(quantityText, new ActivityUtils.ValueCallback<Double>() {
                    @Override
                    public void callback(Double value) {
                        if (value == null) {
                            setQuantity(quantity, true);
                        } else if (value > 0 && value <= maxQuantity) {
                            setQuantity(value, false);
                        } else if (value == 0) {
                            chkNode.setChecked(false);
                        } else {
                            setQuantity(quantity, true);
                        }
                    }
                });
            } else {
                // Non-bulk items offer no quantity editing, so quantity stays at the full
                // checked-out amount.
                quantityLabel.setVisibility(View.GONE);
                quantityText.setVisibility(View.GONE);
            }

            updateArrow(treeNode, false);

            return view;
        }

        /**
         * Recurses through the whole subtree and sets every descendant checkbox to the same state.
         */
        private void setNodeChildrenChecked(TreeNode treeNode, boolean checked) {
            if (treeNode.getChildren() != null) {
                for (TreeNode childNode : treeNode.getChildren()) {
                    ((ViewHolder) childNode.getViewHolder()).chkNode.setChecked(checked);
                    setNodeChildrenChecked(childNode, checked);
                }
            }
        }
    }
}

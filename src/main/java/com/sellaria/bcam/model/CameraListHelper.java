package com.sellaria.bcam.model;

import com.sellaria.bcam.BcamApplication;

import java.util.ArrayList;

/**
 * Reads the tree loaded at sign-in (BcamApplication.getBranches()): the branches are the children
 * of the root, the cameras the children of a branch.
 */
public class CameraListHelper {

	public static ArrayList<BcamModel> getBranchList() {
		ArrayList<BcamModel> branchList = new ArrayList<BcamModel>();
		for (BcamModel node : BcamApplication.getBranches()) {
			if (node.getParent() == null) {
				branchList.addAll(getBranchCameras(node.getId()));
			}
		}
		return branchList;
	}

	public static ArrayList<BcamModel> getAllCameras() {
		ArrayList<BcamModel> cameras = new ArrayList<BcamModel>();
		for (BcamModel branch : getBranchList()) {
			cameras.addAll(getBranchCameras(branch.getId()));
		}
		return cameras;
	}

	public static ArrayList<BcamModel> getBranchCameras(String parentId) {
		ArrayList<BcamModel> children = new ArrayList<BcamModel>();
		for (BcamModel node : BcamApplication.getBranches()) {
			if (parentId.equals(node.getParent())) {
				children.add(node);
			}
		}
		return children;
	}
}

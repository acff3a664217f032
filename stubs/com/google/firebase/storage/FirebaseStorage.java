// Stand-in for Firebase Storage (a storage server that can't be had here). A folder on this machine
// plays the bucket: the system property firebase.storage.bucket names it, stubs/bucket when unset.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("firebase.storage.bucket", "stubs/bucket")));
    }
}

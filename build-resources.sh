#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path: this unpacks the AARs that
# copy-dependencies left in target/aar, puts the support library's classes into target/classes
# (androidx.test:monitor's classes.jar goes on the test class path from the pom), and has Debian's
# aapt make the R classes and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
for aar in target/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    case "$(basename "$dir")" in
        com.android.support.*) unzip -qo "$dir/classes.jar" -d target/classes ;;
    esac
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -S src/main/res -S target/aar/com.android.support.appcompat-v7/res --extra-packages android.support.v7.appcompat \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F target/resources.ap_ -J target/generated-sources/r

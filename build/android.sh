#!/usr/bin/env bash
# Does for Maven what the Android build does for AARs: unpacks each AAR that
# maven-dependency-plugin copied to target/aars/<kind>, puts its classes.jar (and libs/*.jar)
# into the output folder, and, for the main ones, links src/main/res with every AAR's res/ by
# Debian's aapt into R.java and a resource apk that Robolectric reads.
# Usage: build/android.sh main|test <framework-res.apk>
set -euo pipefail
kind=$1
framework=$2
target=target
if [ "$kind" = main ]; then classes=$target/classes; else classes=$target/test-classes; fi
mkdir -p "$classes"

overlays=()
packages=()
for aar in "$target/aars/$kind"/*.aar; do
    dir=$target/aars/exploded/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
        overlays+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

if [ "$kind" = main ]; then
    rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
    extra=$(IFS=:; echo "${packages[*]}")
    aapt package -f -m --auto-add-overlay \
        -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
        -I "$framework" --extra-packages "$extra" \
        -J "$target/generated-sources/r" -F "$target/resources.apk"
else
    # Robolectric reads the app's manifest, resources and R package from this file.
    mkdir -p "$classes/com/android/tools"
    cat > "$classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.apk
android_custom_package=com.telnero.madanikhaka
EOF
fi

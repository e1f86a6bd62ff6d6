#!/usr/bin/env bash
# Android steps of the Maven build, run by maven-antrun-plugin.
#   main FRAMEWORK_APK: unpacks the AARs that maven-dependency-plugin copied to target/aar-main,
#     puts their classes in target/classes, and links the app's and the libraries' resources with
#     Debian's aapt into target/app.ap_ and the R classes in target/generated-sources/r.
#   test: puts the test AARs' classes in target/test-classes and tells Robolectric where the
#     manifest, the assets and the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target

unpack() { # unpack AAR_FOLDER CLASSES_FOLDER
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$out/aar/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}

if [ "$1" = main ]; then
    mkdir -p "$out/classes" "$out/generated-sources/r"
    unpack "$out/aar-main" "$out/classes"
    # aapt v1 refuses some of what newer library resources hold.
    find "$out/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$out/aar" \( -path '*/res/layout*' -o -path '*/res/xml*' \) -name '*.xml' \
        -exec sed -i 's#="@id/#="@+id/#g' {} +
    libs=() packages=()
    for dir in "$out"/aar/*/; do
        [ -d "$dir/res" ] && libs+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
    extra=$(IFS=:; echo "${packages[*]}")
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" \
        -A src/main/assets -I "$2" -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/app.ap_"
else
    config=$out/test-classes/com/android/tools
    mkdir -p "$config"
    unpack "$out/aar-test" "$out/test-classes"
    cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$out/app.ap_
android_custom_package=cyrilin.tictactoe
EOF
fi

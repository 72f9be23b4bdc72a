#!/bin/bash
# Run by Maven (generate-sources) after it copied the AARs to target/aar: unpacks them, puts the
# classes of the app's AARs in target/classes and of the tests' own in target/test-classes, and
# compiles the resources with Debian's aapt into target/resources.ap_ and the R classes.
set -e
cd "$(dirname "$0")"
mkdir -p target/aar/unpacked target/generated-sources/r
res=() packages=()
for aar in target/aar/test/*.aar; do
    dir=target/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    if [ ! -e "target/aar/main/$(basename "$aar")" ]; then
        unzip -qo "$dir/classes.jar" -d target/test-classes
        continue
    fi
    unzip -qo "$dir/classes.jar" -d target/classes
    if [ -d "$dir/res" ]; then
        # aapt 1 reads no <id name="x"/> in values files
        sed -i 's/<id name=/<item type="id" name=/' "$dir"/res/values*/*.xml
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay --custom-package com.drarovia.frame \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F target/resources.ap_ -J target/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
